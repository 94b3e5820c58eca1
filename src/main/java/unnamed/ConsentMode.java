/*
 * Three consent states: automatic, automatic with an explicit choice pending, and explicit.
 */
package unnamed;

public enum ConsentMode {
    AUTOMATIC,
    AUTOMATIC_PENDING_EXPLICIT,
    EXPLICIT;

    ConsentMode() {
    }
}
