package unnamed;

import java.util.Hashtable;

/**
 * A map of String keys to String values, used to hold the settings of a {@link DeviceProfile}.
 */
public final class PropertyMap {

    /** The stored pairs */
    private final Hashtable table = new Hashtable();

    /**
     * Stores the value under the given key, replacing any earlier value.
     *
     * @param key
     * @param value
     */
    public void put(final String key, final String value) {
        table.put(key, value);
    }

    /**
     * Returns the value stored under the given key, or null when there is none.
     *
     * @param key
     */
    public String get(final String key) {
        return (String) table.get(key);
    }
}
