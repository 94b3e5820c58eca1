/*
 * Callback interface with a single method taking a ConnectionResult.
 */
package unnamed;

public interface EventHandler {
   void handle(final ConnectionResult p0);
}
