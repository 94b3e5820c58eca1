package unnamed;

import android.os.Parcel;

public final class SnapshotCloser implements Holder, sq {

    public final BufferPair target;

    public SnapshotCloser(BufferPair downloader) {
        this.target = downloader;
    }

    @Override
    public final void accept(Object remote, Object outcome) {
        lk result = (lk) outcome;
        ServiceOwner bridge = (ServiceOwner) remote;
        ParcelableWrapper adapter = target.getBuffer();
        kv.k("Snapshot already closed", !adapter.isClosed());
        DriveFileInfo metadata = adapter.file;
        // The file is taken and cleared before the transaction, so the buffer no longer holds it
        // even if the call below throws.
        adapter.file = null;
        ProxyStub stub = (ProxyStub) bridge.getRemoteService();
        Parcel request = stub.createRequestParcel();
        ParcelUtils.writeParcelable(request, metadata);
        stub.transactVoid(request, 12019);
        // The result completes only after transactVoid returns.
        result.b(null);
    }

    @Override
    public final PendingTask createRequest(ApiClient client) {
        RequestBuilder builder = RequestBuilder.newBuilder();
        builder.operation = new SnapshotCloser(target);
        builder.code = 6723;
        return client.submit(1, builder.build());
    }
}
