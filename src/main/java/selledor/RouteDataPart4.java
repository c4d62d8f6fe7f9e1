package selledor;

/**
 * Part 4 of the seven that fill the stop table of the transfer search, from BusDatabase's sample.
 */
final class RouteDataPart4 {

    static void load(final RouteTable[] table) {
        BusDatabase.loadRouteTable(table, 4, 7);
    }
}
