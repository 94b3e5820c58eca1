package unnamed;

/**
 * Stand-in for the Firebase transport's event store limits (not served here): limits of the event
 * store: the most events one upload batch loads.
 */
public final class StoreConfig {
	/** The store's usual limit: 200 events a batch. */
	public static final StoreConfig DEFAULT = new StoreConfig(200);

	public final int batchSize;

	public StoreConfig(int batchSize) {
		this.batchSize = batchSize;
	}
}
