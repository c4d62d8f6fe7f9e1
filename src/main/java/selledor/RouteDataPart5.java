package selledor;

/**
 * Part 5 of the seven that fill the stop table of the transfer search, from BusDatabase's sample.
 */
final class RouteDataPart5 {

    static void load(final RouteTable[] table) {
        BusDatabase.loadRouteTable(table, 5, 7);
    }
}
