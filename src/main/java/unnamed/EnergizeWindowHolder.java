package unnamed;

/** Holds the callback that an energize step hands its amount and item to. */
public final class EnergizeWindowHolder {
	public final Delivery callback;

	public EnergizeWindowHolder(Delivery callback) {
		this.callback = callback;
	}

	/** Takes the amount and the item of an energize step. */
	public interface Delivery {
		void deliver(int amount, Object payload);
	}
}
