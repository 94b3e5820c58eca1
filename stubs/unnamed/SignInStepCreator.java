package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play Games' sign-in step creator (not served here): makes SignInStep (case 12) back
 * from a parcel.
 */
public final class SignInStepCreator implements Parcelable.Creator {
	public final int kind;

	public SignInStepCreator(int kind) {
		this.kind = kind;
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		ParcelFields f = new ParcelFields(parcel);
		SignInStep step = new SignInStep(f.getInt(1, 0), (StepResolution) f.getParcelable(2, StepResolution.CREATOR));
		f.done();
		return step;
	}

	@Override
	public Object[] newArray(int size) {
		return new SignInStep[size];
	}
}
