/*
 * Single-method source that returns one value of any type.
 */
package unnamed;

public interface ValueSource {
    Object getValue();
}
