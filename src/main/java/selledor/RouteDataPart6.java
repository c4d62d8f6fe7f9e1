package selledor;

/**
 * Part 6 of the seven that fill the stop table of the transfer search, from BusDatabase's sample.
 */
final class RouteDataPart6 {

    static void load(final RouteTable[] table) {
        BusDatabase.loadRouteTable(table, 6, 7);
    }
}
