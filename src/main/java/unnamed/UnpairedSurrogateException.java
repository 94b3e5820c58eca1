package unnamed;

/** Thrown when a UTF-16 String contains an unpaired UTF-16 surrogate character. */
public final class UnpairedSurrogateException extends IllegalArgumentException {
    /**
     * For example, "Unpaired surrogate at index 3 of 10".
     */
    public UnpairedSurrogateException(final int index, final int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
