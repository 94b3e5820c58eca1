/*
 * Sends an event batch through the service's purchase call, or only logs when initialization had
 * failed.
 */
package unnamed;

public final class BillingLogger {
   public boolean initFailed;
   public Object service;
   
   public void log(final EventBatch logEntry) {
      if (this.initFailed) {
         Logs.info("BillingLogger", "Skipping logging since initialization failed.");
         return;
      }
      // The service is cast to MultiHolder on each call, and any Throwable, including a failed
      // cast, is logged and dropped rather than passed on.
      try {
         ((MultiHolder)this.service).purchase(new PurchaseRequest(logEntry));
      }
      catch (Throwable t) {
         Logs.info("BillingLogger", "logging failed.");
      }
   }
}
