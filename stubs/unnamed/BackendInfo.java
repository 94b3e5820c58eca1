package unnamed;

import java.util.Set;

/**
 * Stand-in for the Firebase transport's upload schedule entry (not served here): when uploads of
 * one priority run: the delay, the longest allowed delay, the states waited for.
 */
public final class BackendInfo {
	public final long delta;
	public final long maxAllowedDelay;
	public final Set constraints;

	public BackendInfo(long delta, long maxAllowedDelay, Set flags) {
		this.delta = delta;
		this.maxAllowedDelay = maxAllowedDelay;
		this.constraints = flags;
	}
}
