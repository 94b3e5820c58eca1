package unnamed;

/** A message's repeated int field. */
public interface PrimitiveList extends IndexedList {
	int getInt(int index);
}
