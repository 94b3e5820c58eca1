package unnamed;

/** Limits of the event store: the most events one upload batch loads. */
public final class StoreConfig {
	public final int batchSize;

	public StoreConfig(int batchSize) {
		this.batchSize = batchSize;
	}
}
