package unnamed;

/**
 * onResult takes a PendingTask, while onComplete carries no data.
 */
public interface ResultCallback2 {
   void onResult(PendingTask result);

   void onComplete();
}
