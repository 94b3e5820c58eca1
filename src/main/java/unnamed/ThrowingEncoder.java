package unnamed;

public final class ThrowingEncoder implements ResourceMarker {
    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    static {
        // Runs once at class initialization, after INSTANCE has already been constructed.
        FieldDescriptor.of("clientMetrics");
    }

    // Always fails: a null event gives a NullPointerException, anything else a ClassCastException.
    @Override
    public final void encode(Object event, Object encoder) {
        event.getClass();
        throw new ClassCastException();
    }
}
