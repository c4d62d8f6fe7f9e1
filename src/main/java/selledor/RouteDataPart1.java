package selledor;

/**
 * Part 1 of the seven that fill the stop table of the transfer search, from BusDatabase's sample.
 */
final class RouteDataPart1 {

    static void load(final RouteTable[] table) {
        BusDatabase.loadRouteTable(table, 1, 7);
    }
}
