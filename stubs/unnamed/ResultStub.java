package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' status callback (not served here): receives a status from a Play
 * service (transaction 1) and completes the source with it: null on success, an ApiException
 * otherwise.
 */
public final class ResultStub extends BinderBase {
	public final TaskSource source;
	public final int kind;

	public ResultStub(TaskSource source, int kind) {
		super(kind, "com.google.android.gms.common.api.internal.IStatusCallback");
		this.source = source;
		this.kind = kind;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply) {
		if (code != 1) {
			return false;
		}
		Status status = (Status) ParcelUtils.createParcelable(data, Status.CREATOR);
		ParcelUtils.enforceNoDataAvail(data);
		if (status != null && status.isSuccess()) {
			source.setResult(null);
		} else {
			source.setError(new ApiException(status != null ? status : new Status(8, null, null, null)));
		}
		return true;
	}
}
