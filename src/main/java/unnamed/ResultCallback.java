package unnamed;

public interface ResultCallback {
   void onCompleted();
   
   void onResult(final TaskCompletionSource p0);
}
