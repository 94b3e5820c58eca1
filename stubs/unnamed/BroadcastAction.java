package unnamed;

/**
 * Stand-in for Play billing's logged broadcast kind (not served here): the broadcast a billing
 * event came from, as logged; number is its wire value.
 */
public enum BroadcastAction {
	BROADCAST_ACTION_UNSPECIFIED(0);

	public final int number;

	BroadcastAction(int number) {
		this.number = number;
	}
}
