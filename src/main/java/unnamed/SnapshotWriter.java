/*
 * Commits a snapshot together with a metadata change to the remote service. invoke wraps a fresh
 * copy of this call with method key 6722 and hands it to the ApiConnection. accept then runs with
 * the client and the task callback and sends one request under code 12007.
 */
package unnamed;

import android.os.Parcel;

public final class SnapshotWriter implements RemoteCallable, ApiCall {
   public final BufferPair snapshot;
   public final SnapshotMetadataChange options;
   
   public SnapshotWriter(BufferPair snapshot, SnapshotMetadataChange options) {
      this.snapshot = snapshot;
      this.options = options;
   }
   
   @Override
   public void accept(final Object o, final Object o2) {
      final TaskSource gamesCallback = (TaskSource)o2;
      final ServiceClient hostClient = (ServiceClient)o;
      final BufferPair snapshot = this.snapshot;
      final ParcelableWrapper snapshot2 = snapshot.getSnapshot();
      // Fails with the closed-snapshot message if the snapshot is already closed, before any state
      // changes.
      Preconditions.checkState("Snapshot already closed", !snapshot2.isClosed());
      final SnapshotMetadataChange options = this.options;
      // A temp directory option combined with a missing cache directory is reported as a
      // null-pointer error, and nothing is sent.
      if (options.tempDir != null && hostClient.context.getCacheDir() == null) {
         Dispatcher.nullPointer("Cannot set null temp directory");
         return;
      }
      final DriveFileInfo pending = snapshot2.file;
      // The file is taken from the snapshot before sending, so it is handed on once; it stays
      // detached even if the transaction then fails.
      snapshot2.file = null;
      try {
         final InterfaceProxy serviceProxy = hostClient.getService();
         final GamesCallbackStub gamesCallbackStub = new GamesCallbackStub(4, gamesCallback);
         final String name = snapshot.metadata.name;
         final Parcel requestParcel = serviceProxy.createRequestParcel();
         // The callback binder goes first, followed by the name, the options and the file, in the
         // order the service reads them.
         requestParcel.writeStrongBinder(gamesCallbackStub);
         requestParcel.writeString(name);
         ParcelUtils.writeParcelable(requestParcel, options);
         ParcelUtils.writeParcelable(requestParcel, pending);
         serviceProxy.transactVoid(requestParcel, 12007);
      }
      catch (SecurityException ex) {
         // A SecurityException is reported to the callback as a failure instead of being thrown to
         // the caller.
         GamesStatusHelper.reportFailure(gamesCallback);
      }
   }
   
   @Override
   public PendingTask invoke(final ApiConnection apiClient) {
      final CallBuilder instance = CallBuilder.builder();
      instance.call = new SnapshotWriter(this.snapshot, this.options);
      instance.methodKey = 6722;
      return apiClient.execute(1, instance.build());
   }
}
