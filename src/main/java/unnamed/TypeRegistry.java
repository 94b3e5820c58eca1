package unnamed;

/** Looks up message info by message class. */
public interface TypeRegistry {
    /**
     * Reports whether getAdapter can supply info for this message class.
     */
    boolean hasAdapter(Class messageType);

    MessageInfo getAdapter(Class messageType);
}
