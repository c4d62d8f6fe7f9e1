/*
 * Plain mutable record for one stop on a route, with all fields public and set by the constructor.
 */
package selledor;

public final class BusStop {
    public String routeName;
    public String startPoint;
    public String endPoint;
    public String description;
    public int sequence;

    /**
     * The argument order puts description before endPoint, unlike the field order, so swapping
     * them at a call site still compiles.
     */
    public BusStop(final String routeName, final String startPoint, final String description,
                   final String endPoint, final int sequence) {
        this.routeName = routeName;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.description = description;
        this.sequence = sequence;
    }
}
