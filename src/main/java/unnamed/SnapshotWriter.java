package unnamed;

import android.os.Parcel;

public final class SnapshotWriter implements RemoteOperation, TaskSubmitter {
   public final BufferPair snapshot;
   public final SnapshotOptions options;
   
   public SnapshotWriter(BufferPair snapshot, SnapshotOptions options) {
      this.snapshot = snapshot;
      this.options = options;
   }
   
   @Override
   public void accept(final Object o, final Object o2) {
      final GamesCallback gamesCallback = (GamesCallback)o2;
      final HostClient hostClient = (HostClient)o;
      final BufferPair snapshot = this.snapshot;
      final ParcelableWrapper snapshot2 = snapshot.getSnapshot();
      Preconditions.checkState("Snapshot already closed", !snapshot2.isClosed());
      final SnapshotOptions options = this.options;
      if (options.tempDir != null && hostClient.context.getCacheDir() == null) {
         Dispatcher.nullPointer("Cannot set null temp directory");
         return;
      }
      final DriveFileInfo pending = snapshot2.pending;
      snapshot2.pending = null;
      try {
         final InterfaceProxy serviceProxy = (ServiceProxy)hostClient.getService();
         final GamesCallbackStub gamesCallbackStub = new GamesCallbackStub(4, gamesCallback);
         final String name = snapshot.metadata.name;
         final Parcel requestParcel = serviceProxy.createRequestParcel();
         final int defaultFlags = ParcelUtils.defaultFlags;
         requestParcel.writeStrongBinder(gamesCallbackStub);
         requestParcel.writeString(name);
         ParcelUtils.writeParcelable(requestParcel, options);
         ParcelUtils.writeParcelable(requestParcel, pending);
         serviceProxy.transactVoid(requestParcel, 12007);
      }
      catch (SecurityException ex) {
         GamesStatusHelper.reportFailure(gamesCallback);
      }
   }
   
   @Override
   public TaskSource submitTask(final ApiClient apiClient) {
      final RequestBuilder instance = RequestBuilder.newBuilder();
      instance.action = new SnapshotWriter(this.snapshot, this.options);
      instance.featureId = 6722;
      return apiClient.send(1, instance.build());
   }
}
