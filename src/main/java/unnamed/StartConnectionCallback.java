package unnamed;

/** Told how BillingClientImpl.startConnection went. */
public interface StartConnectionCallback {
	void onBillingSetupFinished(BillingResponse result);

	void onBillingServiceDisconnected();
}
