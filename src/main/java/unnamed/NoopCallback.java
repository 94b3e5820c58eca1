package unnamed;

/**
 * Declares nothing, so every behaviour comes from Callback itself.
 */
public final class NoopCallback implements Callback {}
