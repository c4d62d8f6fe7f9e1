package unnamed;

/**
 * Base of the objects that carry a name.
 */
public abstract class NamedBase {

    /** The name of this object, null when none was given */
    protected String name;

    /**
     * Creates an instance without a name.
     */
    public NamedBase() {

    }

    /**
     * Creates an instance with the given name.
     *
     * @param name
     */
    public NamedBase(final String name) {
        this.name = name;
    }
}
