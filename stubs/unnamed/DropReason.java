package unnamed;

/**
 * Stand-in for the Firebase transport's drop reason (not served here): why stored log events were
 * dropped, with the number the event store keeps for it.
 */
public enum DropReason {
	INVALID_PAYLOD(5);

	public final int number;

	DropReason(int number) {
		this.number = number;
	}
}
