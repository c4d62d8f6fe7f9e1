package selledor;

/**
 * Part 2 of the seven that fill the stop table of the transfer search, from BusDatabase's sample.
 */
final class RouteDataPart2 {

    static void load(final RouteTable[] table) {
        BusDatabase.loadRouteTable(table, 2, 7);
    }
}
