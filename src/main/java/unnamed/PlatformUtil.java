package unnamed;

/**
 * The following class has been created to manage platform dependencies.
 */
public final class PlatformUtil {
    /** Tell if the given device profile reports the Series 60 platform. */
    public static final boolean isS60(final DeviceProfile deviceProfile) {
        // A null profile or a missing "sw_platform" key gives false.
        boolean isS60 = false;
        if (deviceProfile != null) {
            final String type = deviceProfile.settings.get("sw_platform");
            if (type != null) {
                final String lvalue = type.toLowerCase();
                // The match ignores case, so "s60" also counts.
                if (lvalue.equals("S60".toLowerCase())) {
                    isS60 = true;
                }
            }
        }
        return isS60;
    }
}
