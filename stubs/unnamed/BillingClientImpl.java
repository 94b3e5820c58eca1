package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Stand-in for Play billing's client (not served here): there is no billing service, so a
 * connection attempt reports code 3 (billing unavailable), the client is never ready, and every
 * request answers that the service is disconnected; the store stays unpaid.
 */
public class BillingClientImpl {
	public final SizeRule pendingPurchases;
	public final Context context;
	public final PurchasesUpdatedListener listener;
	public final BillingClientBuilder builder;
	public final Handler handler = new Handler(Looper.getMainLooper());

	public BillingClientImpl(SizeRule pendingPurchases, Context context, PurchasesUpdatedListener listener, BillingClientBuilder builder) {
		this.pendingPurchases = pendingPurchases;
		this.context = context;
		this.listener = listener;
		this.builder = builder;
	}

	public BillingClientImpl(SizeRule pendingPurchases, Context context, BillingClientBuilder builder) {
		this(pendingPurchases, context, null, builder);
	}

	public boolean isReady() {
		return false;
	}

	public void startConnection(StartConnectionCallback callback) {
		callback.onBillingSetupFinished(new BillingResponse(3, "Billing service unavailable on device."));
	}

	public void acknowledgePurchase(MultiHolder params, PurchaseResponseCallback callback) {
		callback.onAcknowledgePurchaseResponse(t());
	}

	public void queryProductDetailsAsync(ProductQuery query, CallbackRelay callback) {
		callback.onProductDetailsResponse(t(), ImmutableList.of());
	}

	public BillingResponse launchFlow(Activity activity, BillingFlowRequest request) {
		return t();
	}

	/**
	 * Runs the call on the executor and, if it has not finished after the timeout, cancels it and
	 * runs onTimeout on the handler. Gives null when there is no executor (not connected).
	 */
	public static Future f(Callable call, long timeoutMs, final Runnable onTimeout, Handler handler, ExecutorService executor) {
		if (executor == null) return null;
		final Future future;
		try {
			future = executor.submit(call);
		} catch (Exception e) {
			Log.w("BillingClient", "Async task throws exception!", e);
			return null;
		}
		handler.postDelayed(() -> {
			if (!future.isDone() && !future.isCancelled()) {
				future.cancel(true);
				Log.w("BillingClient", "Async task is taking too long, cancel it!");
				if (onTimeout != null) onTimeout.run();
			}
		}, (long) (timeoutMs * 0.95));
		return future;
	}

	public Handler q() {
		return handler;
	}

	/** The executor of a connected client; there is none. */
	public ExecutorService e() {
		return null;
	}

	/** The answer to a request while not connected. */
	public BillingResponse t() {
		return new BillingResponse(-1, "Service connection is disconnected.");
	}

	/** Logs a failed request: its reason, the request kind and the answer. */
	public void x(int reason, int requestKind, BillingResponse result) {
		Log.w("BillingClient", "request " + requestKind + " failed (" + reason + "): " + result);
	}
}
