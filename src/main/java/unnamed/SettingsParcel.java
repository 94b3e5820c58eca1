/*
 * Serialises five values into a Parcel as one headered object. They are written as fields 1 to 5
 * in declaration order, each as an int after its own header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SettingsParcel extends AbstractParcelable {
	public static final Parcelable.Creator<SettingsParcel> CREATOR = new ParcelCreatorFactory(19);
	public final int kind;
	public final boolean enabled;
	public final boolean active;
	public final int level;
	public final int limit;
	
	public SettingsParcel(int kind, boolean enabled, boolean active, int level, int limit) {
		this.kind = kind;
		this.enabled = enabled;
		this.active = active;
		this.level = level;
		this.limit = limit;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int b = GamesStatusHelper.beginObjectHeader(dest, 20293);
		GamesStatusHelper.writeHeader(dest, 1, 4);
		dest.writeInt(kind);
		GamesStatusHelper.writeHeader(dest, 2, 4);
		// Booleans are encoded as the ints 1 or 0, so they use the same int slot as the other
		// fields.
		dest.writeInt(enabled ? 1 : 0);
		GamesStatusHelper.writeHeader(dest, 3, 4);
		dest.writeInt(active ? 1 : 0);
		GamesStatusHelper.writeHeader(dest, 4, 4);
		dest.writeInt(level);
		GamesStatusHelper.writeHeader(dest, 5, 4);
		dest.writeInt(limit);
		// Closing with b, the position from beginObjectHeader, ends the object after field 5.
		GamesStatusHelper.finishObjectHeader(dest, b);
	}
}
