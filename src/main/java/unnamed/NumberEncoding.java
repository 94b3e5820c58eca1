/*
 * Three named number encoding choices, with no fields or behaviour of their own.
 */
package unnamed;

public enum NumberEncoding {
    DEFAULT,
    SIGNED,
    FIXED,;

    NumberEncoding() {
    }
}
