package unnamed;

/**
 * Represent a simple object with name but without any data associated to it.
 * It extends the {@link NamedBase} class.
 */
public final class NamedItem extends NamedBase {

    /**
     * Default constructor. Creates an instance of {@link NamedItem}
     */
    public NamedItem() {

    }

    /**
     * Constructor where the name is specified.
     *
     * @param name
     */
    public NamedItem(final String name) {
        // The name is kept by NamedBase, and this class adds no data.
        super(name);
    }
}
