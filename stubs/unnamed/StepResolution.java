/*
 * Keeps an activity's result code and intent, compares by both, and parcels them as field 1 and
 * field 2.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Stand-in for Play Games' sign-in step resolution (not served here): how the previous sign-in
 * step was resolved: the activity's result code and data.
 */
public final class StepResolution extends AbstractParcelable {
	public final int resultCode;
	public final Intent data;

	public StepResolution(int resultCode, Intent data) {
		this.resultCode = resultCode;
		this.data = data;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StepResolution)) return false;
		StepResolution other = (StepResolution) obj;
		return resultCode == other.resultCode && Objects.equals(data, other.data);
	}

	@Override
	public int hashCode() {
		return Objects.hash(resultCode, data);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		int start = GamesStatusHelper.beginObjectHeader(parcel, 20293);
		GamesStatusHelper.writeHeader(parcel, 1, 4);
		parcel.writeInt(resultCode);
		GamesStatusHelper.writeParcelable(parcel, 2, data, flags);
		GamesStatusHelper.finishObjectHeader(parcel, start);
	}

	public static final Parcelable.Creator<StepResolution> CREATOR = new Parcelable.Creator<StepResolution>() {
		@Override
		public StepResolution createFromParcel(Parcel parcel) {
			ParcelFields f = new ParcelFields(parcel);
			StepResolution result = new StepResolution(f.getInt(1, 0), (Intent) f.getParcelable(2, Intent.CREATOR));
			f.done();
			return result;
		}

		@Override
		public StepResolution[] newArray(int size) {
			return new StepResolution[size];
		}
	};
}
