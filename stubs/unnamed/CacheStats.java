package unnamed;

/**
 * Stand-in for the Firebase transport's storage metrics (not served here): the size of the logging
 * client's event store, now and at most, in bytes.
 */
public final class CacheStats {
	public final long currentSize;
	public final long maxSize;

	public CacheStats(long currentSize, long maxSize) {
		this.currentSize = currentSize;
		this.maxSize = maxSize;
	}
}
