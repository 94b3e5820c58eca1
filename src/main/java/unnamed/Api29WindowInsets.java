package unnamed;

/** Makes empty window insets on API 29 and up. */
public final class Api29WindowInsets extends BaseWindowInsets {
}
