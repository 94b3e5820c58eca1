package unnamed;

/**
 * onResult takes a TaskResult, while onComplete carries no data.
 */
public interface ResultCallback2 {
   void onResult(TaskResult result);

   void onComplete();
}
