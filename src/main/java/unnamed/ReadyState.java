/*
 * Holds one shared pair of ready and failed flags, both initially false.
 */
package unnamed;

public final class ReadyState {
    public static final ReadyState INSTANCE = new ReadyState();
    public boolean ready = false;
    public boolean failed = false;
}
