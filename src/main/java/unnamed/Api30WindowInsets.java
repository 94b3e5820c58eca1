package unnamed;

/** Makes empty window insets on API 30 and up. */
public final class Api30WindowInsets extends BaseWindowInsets {
}
