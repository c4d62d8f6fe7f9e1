package selledor;

/**
 * Part 7 of the seven that fill the stop table of the transfer search, from BusDatabase's sample.
 */
final class RouteDataPart7 {

    static void load(final RouteTable[] table) {
        BusDatabase.loadRouteTable(table, 7, 7);
    }
}
