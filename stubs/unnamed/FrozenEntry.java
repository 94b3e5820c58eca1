package unnamed;

import android.os.Parcel;

import java.util.Objects;

/**
 * Stand-in for Play Games' frozen entry (not served here): an unchanging copy of a
 * ParcelableEntry; entryEquals compares entries by their fields, entryToString describes one.
 */
public final class FrozenEntry implements ParcelableEntry {
	public final String title;
	public final String subtitle;
	public final String key;
	public final int level;

	public FrozenEntry(ParcelableEntry entry) {
		this.title = entry.getTitle();
		this.subtitle = entry.getSubtitle();
		this.key = entry.getKey();
		this.level = entry.getLevel();
	}

	public static boolean entryEquals(ParcelableEntry entry, Object obj) {
		if (!(obj instanceof ParcelableEntry)) return false;
		if (entry == obj) return true;
		ParcelableEntry other = (ParcelableEntry) obj;
		return other.getLevel() == entry.getLevel() && Objects.equals(other.getTitle(), entry.getTitle())
				&& Objects.equals(other.getKey(), entry.getKey()) && Objects.equals(other.getSubtitle(), entry.getSubtitle());
	}

	public static String entryToString(ParcelableEntry entry) {
		return "Level{title=" + entry.getTitle() + ", subtitle=" + entry.getSubtitle() + ", key=" + entry.getKey()
				+ ", level=" + entry.getLevel() + "}";
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getSubtitle() {
		return subtitle;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public Object freeze() {
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		return entryEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return Objects.hash(level, title, key, subtitle);
	}

	@Override
	public String toString() {
		return entryToString(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		int start = GamesStatusHelper.beginObjectHeader(parcel, 20293);
		GamesStatusHelper.writeHeader(parcel, 1, 4);
		parcel.writeInt(level);
		GamesStatusHelper.writeString(parcel, 2, title);
		GamesStatusHelper.writeString(parcel, 3, key);
		GamesStatusHelper.writeString(parcel, 4, subtitle);
		GamesStatusHelper.finishObjectHeader(parcel, start);
	}
}
