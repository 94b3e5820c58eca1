package unnamed;

/**
 * Immutable holder for a single int value.
 */
public final class ValueHolder {
    public final int a;

    public ValueHolder(int value) {
        this.a = value;
    }
}
