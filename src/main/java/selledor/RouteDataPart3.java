package selledor;

/**
 * Part 3 of the seven that fill the stop table of the transfer search, from BusDatabase's sample.
 */
final class RouteDataPart3 {

    static void load(final RouteTable[] table) {
        BusDatabase.loadRouteTable(table, 3, 7);
    }
}
