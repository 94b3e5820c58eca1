package unnamed;

/** Why stored log events were dropped, with the number the event store keeps for it. */
public enum DropReason {
	INVALID_PAYLOD(5);

	public final int number;

	DropReason(int number) {
		this.number = number;
	}
}
