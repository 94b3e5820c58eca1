/*
 * Callback interface with a no-argument completion method and a result method taking a TaskSource.
 */
package unnamed;

public interface ResultCallback {
   void onCompleted();
   
   void onResult(final TaskSource p0);
}
