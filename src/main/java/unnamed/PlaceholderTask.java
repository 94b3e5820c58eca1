/*
 * Subclass of TaskBase that adds no members and inherits all behaviour.
 */
package unnamed;

public final class PlaceholderTask extends TaskBase {
}
