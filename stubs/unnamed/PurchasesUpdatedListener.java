package unnamed;

import java.util.List;

/**
 * Stand-in for Play billing's purchases listener (not served here): Play billing's listener for
 * purchases (the listener of a BillingClientImpl).
 */
public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(BillingResponse result, List purchases);
}
