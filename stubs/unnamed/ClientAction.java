package unnamed;

import com.google.common.collect.ImmutableList;

/**
 * Stand-in for Play billing's client timeout task (not served here): kind 8: the owned-purchases
 * query timed out, so it is logged and answered with no purchases.
 */
public final class ClientAction implements Runnable {
	public final int kind;
	public final BillingClientImpl client;
	public final Object callback;

	public ClientAction(int kind, BillingClientImpl client, Object callback) {
		this.kind = kind;
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void run() {
		switch (kind) {
			case 8: {
				BillingResponse result = new BillingResponse(-3, "Timeout communicating with service.");
				client.x(24, 9, result);
				((PurchaseResponseCallback) callback).onQueryPurchasesResponse(result, ImmutableList.of());
				return;
			}
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
