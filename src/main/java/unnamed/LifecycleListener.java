/*
 * Callback interface that receives a TaggedHolder result and a readiness notice.
 */
package unnamed;

public interface LifecycleListener {
   void onResult(TaggedHolder result);

   void onReady();
}
