package unnamed;

/**
 * A helper class used to parse the device profile extracted
 * from the "microedition.platform" system property.
 */
public final class DeviceProfile {
   
    /** The parsed system property */
    private String platform = System.getProperty("microedition.platform");
    /** The set of key-value properties that represent the current device profile */
    public PropertyMap settings = new PropertyMap();

    /**
     * Creates a new instance of DeviceProfile; and automatically parses the
     * device profile and fills the {@link PropertyMap} and its "deviceName"
     * and "softwareVersion" strings
     */
    public DeviceProfile() {
        parseProfile();
    }

    /**
     * Splits the platform string: the part before the first "/" is the device name,
     * the part before the next "/" is the software version, and the rest is a list of
     * ";"-separated parameters. Parameters of the form key=value are stored as pairs;
     * otherwise the whole parameter String is saved as both key and value.
     */
    private void parseProfile() {
        // For example, "Dev/1.0/a=b;c" gives deviceName "Dev", softwareVersion "1.0", a=b and c=c.
        // A phone that does not set the property leaves the settings empty.
        if (platform == null) {
            return;
        }
        int i = 0;
        if (0 < platform.length()) {
            String name = ""; // value to save the device name
            int index = 0;
            // Without any "/", deviceName is "" and the index points past the end, so nothing else
            // is parsed.
            if ((index = platform.indexOf("/")) != -1) {
                name = platform.substring(0, index);
            } else {
                index = platform.length();
            }
            settings.put("deviceName", name);

            // skip the separator
            i = index;
            i++;
        }

        // A trailing "/" leaves no version, so softwareVersion is not stored.
        if (i < platform.length()) {
            String value = null;
            int index = 0;
            if ((index = platform.indexOf("/", i)) != -1) {
                value = platform.substring(i, index);
            } else {
                index = platform.length();
                value = platform.substring(i, index);
            }
            // add the software version within settings 
            settings.put("softwareVersion", value);

            // skip the separator
            i = index;
            i++;
        }

        if (i < platform.length()) {
            // The loop increment moves i past each ";", because the body sets i to the separator's
            // position.
            for (; i < platform.length(); i++) {
                // detect the ; and mark it a separator  
                int index = 0;
                if ((index = platform.indexOf(";", i)) == -1) {
                    index = platform.length();
                }
                // take the String  till "=" character

                String target = platform.substring(i, index);

                int separator;
                // Only the first "=" splits the pair, so the value may itself contain "=".
                if ((separator = target.indexOf("=")) != -1) {
                    final String key = target.substring(0, separator);
                    final String paramValue = target.substring(separator + 1, target.length());
                    // if values come as pairs, add them to "settings"
                    settings.put(key, paramValue);

                } else {
                    // if no values as pairs were found, add the whole string as a param
                    settings.put(target, target);
                }

                // continue after the separator
                i = index;
            }
        }
    }
}
