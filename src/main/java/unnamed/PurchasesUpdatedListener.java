package unnamed;

import java.util.List;

/** Play billing's listener for purchases (the listener of a BillingClientImpl). */
public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(BillingResponse result, List purchases);
}
