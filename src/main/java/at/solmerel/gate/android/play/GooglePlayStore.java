/*
 * Sells and tracks one-time in-app products through Google Play Billing. Ownership lives in
 * ownedSkus, which is loaded from and saved to shared preferences so it survives restarts. Billing
 * work goes through whenConnected, which runs actions on the main thread. While the client is not
 * ready, it queues them and starts a single connection, whose outcome StateUpdateTask or
 * RetryConnectTask handles with doubling delays. launchBillingFlow records purchaseCallback and
 * pendingSku. onPurchasesUpdated or onPurchaseSucceeded later clears both and notifies the
 * callback.
 */
package at.solmerel.gate.android.play;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.online.OnlineStore;

import com.android.billingclient.api.Purchase;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BillingClientBuilder;
import unnamed.BillingClientExtended;
import unnamed.BillingClientImpl;
import unnamed.BillingFlowRequest;
import unnamed.BillingResponse;
import unnamed.CallbackRelay;
import unnamed.Checks;
import unnamed.ClientAction;
import unnamed.DeferredAction;
import unnamed.DeferredAction2;
import unnamed.MultiHolder;
import unnamed.Objects2;
import unnamed.ParamsBuilder;
import unnamed.ProductEntry;
import unnamed.ProductQuery;
import unnamed.PurchaseFlowTask;
import unnamed.PurchaseQueryTask;
import unnamed.PurchaseRecord;
import unnamed.PurchaseResponseCallback;
import unnamed.PurchaseStarter;
import unnamed.PurchasesUpdatedListener;
import unnamed.ResultHolder;
import unnamed.SizeRule;
import unnamed.StartConnectionCallback;
import unnamed.StoreTask;

/**
 * Google Play Billing store.
 */
public final class GooglePlayStore extends OnlineStore implements PurchasesUpdatedListener {

    public final BillingClientImpl billingClient;
    public final SharedPreferences preferences;
    /**
     * Main-thread handler. Posting through it keeps the connection state and the pending queue on
     * the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by product id. getPrice returns null when there is no entry or the entry has no
     * details.
     */
    public final HashMap<String, PurchaseRecord> productDetails = new HashMap<>();

    /**
     * Owned product ids. Reads and updates after construction synchronize on the set itself, and
     * each change is written to preferences under the key owned.
     */
    public final HashSet<String> ownedSkus = new HashSet<>();

    /* Pending purchase tracking */
    public volatile AndroidLauncher activity;
    /**
     * Set together with pendingSku when a billing flow launches, and cleared together with it
     * before notifying, so a second report finds no callback.
     */
    public PurchaseCallback purchaseCallback;
    public String pendingSku;

    /* Reconnection with exponential backoff */
    public boolean reconnecting = false;
    /**
     * Backoff delay for the next reconnect. It doubles after each failed or dropped connection up
     * to 300000 and resets to 1000 after a successful setup, for example 1000, 2000, 4000 and so
     * on up to 256000, then capped at 300000.
     */
    public long retryDelayMs = 1000L;
    /**
     * Actions waiting for a ready client. StateUpdateTask copies and clears this list before
     * running them.
     */
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    public GooglePlayStore(AndroidLauncher activity) {
        super();
        this.activity = activity;

        Context context = activity.getApplicationContext();
        preferences = context.getSharedPreferences("GateDelverStore", Context.MODE_PRIVATE);

        // Load cached ownership
        Set<String> saved = preferences.getStringSet("owned", null);
        // On a first launch the key is absent and ownership starts empty.
        if (saved != null) ownedSkus.addAll(saved);

        BillingClientBuilder builder = new BillingClientBuilder(context);
        builder.listener = this;
        builder.pendingPurchases = new SizeRule(14);
        if (builder.listener == null) {
            Checks.fail("Please provide a valid listener for purchases updates.");
            throw null;
        }
        if (builder.pendingPurchases == null) {
            Checks.fail("Pending purchases for one-time products must be supported.");
            throw null;
        }
        PurchasesUpdatedListener listener = builder.listener;
        SizeRule pendingPurchases = builder.pendingPurchases;
        BillingClientImpl client;
        // The listener is set at this point, so the constructor taking it is used and purchase
        // updates reach onPurchasesUpdated. useExtendedClient picks the client type.
        if (listener != null) {
            client = builder.useExtendedClient()
                    ? new BillingClientExtended(pendingPurchases, context, builder.listener, builder)
                    : new BillingClientImpl(pendingPurchases, context, builder.listener, builder);
        } else {
            client = builder.useExtendedClient()
                    ? new BillingClientExtended(pendingPurchases, context, builder)
                    : new BillingClientImpl(pendingPurchases, context, builder);
        }
        billingClient = client;

        // Starts the first connection with no action, so products and owned purchases are queried
        // as soon as setup succeeds.
        whenConnected(null);
    }

    // ---- OnlineStore interface ----

    @Override
    public boolean isOwned(String productId) {
        synchronized (ownedSkus) {
            return productId != null && ownedSkus.contains(productId);
        }
    }

    @Override
    public String getPrice(String productId) {
        PurchaseRecord info;
        synchronized (productDetails) {
            info = productDetails.get(productId);
        }
        if (info == null || info.getDetails() == null)
            return null;
        return info.getDetails().price;
    }

    @Override
    public void purchase(String productId, PurchaseCallback callback) {
        // One-element array, so PurchaseStarter and PurchaseFlowTask share one mutable flag across
        // the posted work.
        boolean[] owned = new boolean[1];

        PurchaseStarter launchPurchase = new PurchaseStarter(this, owned, productId, callback);

        PurchaseFlowTask deliverResult = new PurchaseFlowTask(this, launchPurchase, owned, callback);

        handler.post(deliverResult);
    }

    /**
     * Marks pendingSku as owned and persists it, runs a StoreTask once connected, and reports
     * success. The pending state is cleared before notifying, so a later report finds no callback.
     */
    public void onPurchaseSucceeded() {
        if (pendingSku != null) {
            synchronized (ownedSkus) {
                ownedSkus.add(pendingSku);
                saveOwnedSkus();
            }
        }
        whenConnected(new StoreTask(this, 0));
        PurchaseCallback cb = purchaseCallback;
        purchaseCallback = null;
        pendingSku = null;
        notifyCallback(cb, true);
    }

    /** Runs the action on the main thread once the billing client is connected, connecting first if needed. */
    public void whenConnected(Runnable action) {
        // Off the main thread, the action is handed to a DeferredAction2 posted to the main
        // handler. As a result, the ready check, the queue and the reconnecting flag below are
        // reached only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DeferredAction2 next = new DeferredAction2(3, this, action);
            handler.post(next);
            return;
        }
        BillingClientImpl client = billingClient;
        if (client.isReady()) {
            if (action != null) action.run();
            return;
        }
        // While the client is not ready, the action waits in the queue. reconnecting keeps a
        // single connection attempt in flight, so later calls only add to the queue.
        if (action != null) pendingTasks.add(action);
        if (reconnecting) return;
        reconnecting = true;

        BillingClientImpl client2 = billingClient;
        StartConnectionCallback callback = new StartConnectionCallback() {
            @Override
            public void onBillingSetupFinished(BillingResponse result) {
                // Both outcomes are handled by tasks posted to the main handler, keeping
                // pendingTasks, reconnecting and retryDelayMs on that thread.
                handler.post(new StateUpdateTask(GooglePlayStore.this, result));
            }

            @Override
            public void onBillingServiceDisconnected() {
                handler.post(new RetryConnectTask(GooglePlayStore.this));
            }
        };

        client2.startConnection(callback);
    }

    public void handlePurchase(Purchase purchase) {
        // a raw purchase state of 4 is pending, anything else counts as purchased
        int matched = 1;
        // A missing or unreadable field leaves matched at 1, so the purchase counts as purchased.
        try {
            matched = purchase.c.getInt("purchaseState");
        } catch (Exception e) {}
        int state = matched != 4 ? 1 : 2;
        // Pending purchases grant nothing. Only purchased ones add their product ids to ownedSkus
        // and may be acknowledged.
        if (state != 1) return;

        synchronized (ownedSkus) {
            ownedSkus.addAll(purchase.a());
            saveOwnedSkus();
        }
        // If the flag cannot be read, the purchase is treated as acknowledged and no
        // acknowledgement is sent.
        boolean acknowledged = true;
        try {
            acknowledged = purchase.c.getBoolean("acknowledged");
        } catch (Exception e) {}
        if (!acknowledged) {
            BillingClientImpl client = billingClient;
            // The token comes from the token field, falling back to purchaseToken and then to the
            // empty string.
            String token = purchase.c.optString("token", purchase.c.optString("purchaseToken", ""));
            if (token == null) { Checks.fail("Purchase token must be set"); return; }
            MultiHolder ackParams = new MultiHolder(0);
            ackParams.text = token;
            client.acknowledgePurchase(ackParams, new PurchaseResponseCallback(this));
        }
    }

    public void launchBillingFlow(String sku, PurchaseRecord details, PurchaseCallback callback) {
        Activity a = activity;
        // With no usable activity the flow cannot be shown, so the callback gets false and the
        // pending state is left unchanged.
        if (a == null || a.isFinishing() || a.isDestroyed()) {
            notifyCallback(callback, false);
            return;
        }
        // Stored before launch, so onPurchasesUpdated reports to this callback and
        // onPurchaseSucceeded grants this SKU.
        purchaseCallback = callback;
        pendingSku = sku;

        ArrayList<ResultHolder> params = new ArrayList<>();
        ParamsBuilder paramBuilder = new ParamsBuilder(3, false);
        paramBuilder.productDetails = details;
        if (details.getDetails() != null) {
            String offer = details.getDetails().offerToken;
            if (offer != null) paramBuilder.offerToken = offer;
        }
        params.add(new ResultHolder(paramBuilder));

        ArrayList<ResultHolder> it = new ArrayList<>(params);
        boolean empty = it.isEmpty();

        if (!empty) {
            for (ResultHolder param : it) {
                if (param == null) {
                    Checks.fail("ProductDetailsParams cannot be null.");
                    return;
                }
            }
            BillingFlowRequest taskResult = new BillingFlowRequest(0);
            taskResult.hasPackage = !empty
                    && !it.get(0).info.json.optString("packageName", "").isEmpty();

            boolean hasToken = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
            boolean hasExternalId = !TextUtils.isEmpty(null);
            if (hasToken && hasExternalId) {
                Checks.fail("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                return;
            }
            taskResult.sizeRule = new SizeRule(10);
            taskResult.oldPurchases = new ArrayList<>();
            taskResult.productList = ImmutableList.copyOf(it);
            a.runOnUiThread(new DeferredAction(this, a, taskResult, 3));
        } else {
            Checks.fail("Details of the products must be provided.");
        }
    }

    /**
     * Delivers the result through Objects2.instance.post rather than calling onPurchase directly.
     * A null callback is ignored, which keeps an already cleared purchase silent.
     */
    public static void notifyCallback(PurchaseCallback cb, boolean value) {
        if (cb != null) Objects2.instance.post(() -> cb.onPurchase(value));
    }

    public void querySkuDetails(DeferredAction thenTask) {
        ArrayList<ProductEntry> products = new ArrayList<>();
        // Null ids are skipped, and each other id becomes one product entry.
        for (String id : Online.crystalProducts) {
            if (id == null) continue;
            MultiHolder product = new MultiHolder(3);
            product.text = id;
            products.add(new ProductEntry(product));
        }

        ProductQuery paramsBuilder = new ProductQuery();
        ArrayList<ProductEntry> productsList = products;
        if (!productsList.isEmpty()) {
            HashSet<String> types = new HashSet<>();
            for (int i = 0; i < productsList.size(); i++) {
                // every product is queried as a one-time product
                types.add("inapp");
            }
            if (types.size() > 1) {
                Checks.fail("All products should be of the same product type.");
                return;
            }
            paramsBuilder.products = ImmutableList.copyOf(productsList);
            if (paramsBuilder.products == null) {
                Checks.fail("Product list must be set to a non empty list.");
                return;
            }
        } else {
            // With no products the query is never sent, and thenTask does not run.
            Checks.fail("Product list cannot be empty.");
            return;
        }

        ProductQuery params = new ProductQuery();
        params.products = paramsBuilder.products;
        // Results go to a CallbackRelay holding this store and thenTask. StateUpdateTask passes
        // null for thenTask.
        billingClient.queryProductDetailsAsync(params, new CallbackRelay(4, this, thenTask));
    }

    // ---- PurchasesUpdatedListener ----

    @Override
    public void onPurchasesUpdated(BillingResponse billingResult, List purchases) {
        // Code 0 with a purchase list grants what is purchased, and code 7 goes through
        // onPurchaseSucceeded. Every other case, including code 0 with a null list, reports false.
        int code = billingResult.code;
        if (code == 7) {
            // the item is already owned
            onPurchaseSucceeded();
        } else if (code == 0 && purchases != null) {
            // True when at least one purchase has a raw state other than 4. A list of only pending
            // purchases, or an empty list, reports false.
            boolean anyGranted = false;
            for (Purchase purchase : (List<Purchase>) purchases) {
                handlePurchase(purchase);
                int state = 1;
                try {
                    state = purchase.c.getInt("purchaseState");
                } catch (Exception e) {}
                if (state != 4) {
                    anyGranted = true;
                }
            }
            if (anyGranted) {
                PurchaseCallback cb = purchaseCallback;
                purchaseCallback = null;
                pendingSku = null;
                notifyCallback(cb, true);
            } else {
                PurchaseCallback cb = purchaseCallback;
                purchaseCallback = null;
                pendingSku = null;
                notifyCallback(cb, false);
            }
        } else {
            PurchaseCallback cb = purchaseCallback;
            purchaseCallback = null;
            pendingSku = null;
            notifyCallback(cb, false);
        }
    }

    public void queryOwnedPurchases() {
        PurchaseResponseCallback callback = new PurchaseResponseCallback(this);
        BillingClientImpl client = billingClient;
        // The PurchaseQueryTask is passed to BillingClientImpl.f with 30000L, and a null return
        // takes the branch below.
        if (BillingClientImpl.f(new PurchaseQueryTask(client, callback), 30000L,
                new ClientAction(8, client, callback), client.q(), client.e()) == null) {
            // the query could not be scheduled: report the failure right away
            BillingResponse result = client.t();
            client.x(25, 9, result);
            // PurchaseResponseCallback still gets an answer, with an empty purchase list, even
            // when nothing was queried.
            callback.onQueryPurchasesResponse(result, ImmutableList.of());
        }
    }

    public void saveOwnedSkus() {
        synchronized (ownedSkus) {
            // A copy is written, so later changes to ownedSkus do not reach the stored value.
            // apply saves in the background without blocking.
            preferences.edit().putStringSet("owned", new HashSet<>(ownedSkus)).apply();
        }
    }
}
