package unnamed;

import at.solmerel.gate.Statistics;

import java.util.function.LongSupplier;

/**
 * Reads the run's real playing time for its stored row.
 */
public final class RealtimeGetter implements LongSupplier {
	public final Statistics owner;

	public RealtimeGetter(Statistics owner) {
		this.owner = owner;
	}

	@Override
	public final long getAsLong() {
		return owner.realtime;
	}
}
