package unnamed;

import at.solmerel.gate.Statistics;

import java.util.function.LongConsumer;

/**
 * Writes the run's real playing time from its stored row.
 */
public final class RealtimeSetter implements LongConsumer {
	public final Statistics owner;

	public RealtimeSetter(Statistics owner) {
		this.owner = owner;
	}

	@Override
	public final void accept(long v) {
		owner.realtime = v;
	}
}
