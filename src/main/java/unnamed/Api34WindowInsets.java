package unnamed;

/** Makes empty window insets on API 34 and up. */
public final class Api34WindowInsets extends BaseWindowInsets {
}
