/*
 * Writes an int id and a list into a Parcel as one headered object; its CREATOR is built by
 * ParcelCreatorFactory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ItemListParcel extends AbstractParcelable {
	public static final Parcelable.Creator<ItemListParcel> CREATOR = new ParcelCreatorFactory(4);
	public final int id;
	public List items;
	
	public ItemListParcel(int id, List items) {
		this.id = id;
		this.items = items;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int b = GamesStatusHelper.beginObjectHeader(dest, 20293);
		// The id goes out as field 1 under its own header, and the list follows as field 2.
		GamesStatusHelper.writeHeader(dest, 1, 4);
		dest.writeInt(id);
		GamesStatusHelper.writeList(dest, 2, items);
		// b is the position returned by beginObjectHeader; passing it back closes this object.
		GamesStatusHelper.finishObjectHeader(dest, b);
	}
}
