package unnamed;

/**
 * Stand-in for Play billing's log request (not served here): one billing log record handed to the
 * transport (its payload is the record).
 */
public final class PurchaseRequest {
	public final EventBatch payload;

	public PurchaseRequest(EventBatch payload) {
		this.payload = payload;
	}
}
