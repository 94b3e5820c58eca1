package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Callable;

/**
 * Stand-in for Play billing's owned-purchases query (not served here), run on the client's
 * executor: with no billing service it answers as the client does while disconnected.
 */
public final class PurchaseQueryTask implements Callable<Object> {
	public final BillingClientImpl client;
	public final PurchaseResponseCallback callback;

	public PurchaseQueryTask(BillingClientImpl client, PurchaseResponseCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public Object call() {
		callback.onQueryPurchasesResponse(client.t(), ImmutableList.of());
		return null;
	}
}
