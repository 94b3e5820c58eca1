/*
 * Value holder for a list of log requests. Its equals, hashCode and toString are all derived from
 * that one list.
 */
package unnamed;

import java.util.ArrayList;

public final class BatchedLogRequest extends LogRequestBatch {
   public final ArrayList logRequests;

   public BatchedLogRequest(ArrayList logRequests) {
      this.logRequests = logRequests;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (other instanceof LogRequestBatch) {
         ArrayList otherRequests = ((BatchedLogRequest)((LogRequestBatch)other)).logRequests;
         return this.logRequests.equals(otherRequests);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // The hash depends only on the list, mixed with the constant 1000003, so two batches whose
      // lists are equal hash alike, as equals requires.
      return this.logRequests.hashCode() ^ 1000003;
   }

   @Override
   public final String toString() {
      return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
   }
}
