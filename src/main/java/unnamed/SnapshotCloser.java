/*
 * Closes a snapshot through a remote service call. invoke wraps a copy of this closer under a
 * method key and runs it on the API connection. accept then runs with the service client: it takes
 * the file metadata out of the snapshot, sends it in a transaction and completes the task with
 * null.
 */
package unnamed;

import android.os.Parcel;

public final class SnapshotCloser implements ApiCall, RemoteCallable {

    public final BufferPair target;

    public SnapshotCloser(BufferPair downloader) {
        this.target = downloader;
    }

    @Override
    public final void accept(Object remote, Object outcome) {
        TaskSource result = (TaskSource) outcome;
        ServiceClient bridge = (ServiceClient) remote;
        ParcelableWrapper adapter = target.getSnapshot();
        // A snapshot that is already closed fails here, before any state changes.
        Helpers.checkState("Snapshot already closed", !adapter.isClosed());
        DriveFileInfo metadata = adapter.file;
        // The metadata is removed from the snapshot before the transaction and goes only into the
        // request parcel.
        adapter.file = null;
        InterfaceProxy stub = bridge.getService();
        Parcel request = stub.createRequestParcel();
        ParcelUtils.writeParcelable(request, metadata);
        stub.transactVoid(request, 12019);
        // The result is set only after the transaction returns, so if the transaction throws, the
        // task gets no result here.
        result.setResult(null);
    }

    @Override
    public final PendingTask invoke(ApiConnection client) {
        CallBuilder builder = CallBuilder.builder();
        builder.call = new SnapshotCloser(target);
        builder.methodKey = 6723;
        return client.execute(1, builder.build());
    }
}
