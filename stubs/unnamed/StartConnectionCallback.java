package unnamed;

/**
 * Stand-in for Play billing's connection callback (not served here): told how
 * BillingClientImpl.startConnection went.
 */
public interface StartConnectionCallback {
	void onBillingSetupFinished(BillingResponse result);

	void onBillingServiceDisconnected();
}
