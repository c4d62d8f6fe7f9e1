package selledor;

public final class BusStop {
    public String routeName;
    public String startPoint;
    public String endPoint;
    public String description;
    public int sequence;

    /**
     * The third argument goes to description and the fourth to endPoint, not in field order.
     */
    public BusStop(final String str, final String str1, final String str2,
                   final String str3, final int i) {
        routeName = str;
        startPoint = str1;
        endPoint = str3;
        description = str2;
        sequence = i;
    }
}
