package unnamed;

/**
 * Stand-in for Play billing's BillingResult (not served here): code 0 is OK, 3 billing unavailable,
 * 7 already owned, -1 disconnected, -3 timed out.
 */
public final class BillingResponse {
	public final int code;
	public final String debugMessage;
	// a finer reason for the code (0 when none)
	public int subCode;

	public BillingResponse(int code, String debugMessage) {
		this.code = code;
		this.debugMessage = debugMessage;
	}

	@Override
	public String toString() {
		return "Response Code: " + code + ", Debug Message: " + debugMessage;
	}
}
