package unnamed;

/**
 * Writes and reads an object field by numbered key. The caches hold, by class name, the read and
 * write methods and the parcelizer classes already looked up.
 */
public abstract class ParcelSerializer {
	public final ArrayMap readCache;
	public final ArrayMap writeCache;
	public final ArrayMap typeCache;

	public ParcelSerializer(ArrayMap readCache, ArrayMap writeCache, ArrayMap typeCache) {
		this.readCache = readCache;
		this.writeCache = writeCache;
		this.typeCache = typeCache;
	}

	/** A serializer for a nested object, sharing the caches. */
	public abstract ParcelSerializer subSection();

	/** Moves to the field of the given key; false when the object has no such field. */
	public abstract boolean seekKey(int key);

	/** Starts the field of the given key. */
	public abstract void beginKey(int key);
}
