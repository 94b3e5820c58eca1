/*
 * Packs one deferred task into a Runnable as a target, an argument and an extra object, plus an
 * int action code that run() switches on to decide how to cast those three fields and what to do
 * with them. The tasks are forwarding a throwable to a log, scheduling a transport event, starting
 * or launching a store purchase, handling a guild list entry, applying an upgrade, and showing a
 * dialog. Two constructors fix the code (1 and 4); the general one takes it from the caller, who
 * must supply the object types the chosen branch casts to, or run() throws ClassCastException.
 */
package unnamed;

import android.app.Activity;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.android.play.GooglePlayStore;
import at.solmerel.gate.app.AppLog;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Handling;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.items.spells.MagicalInfusion;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.OnlineStore;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.GuildJoinRequest;
import at.solmerel.gate.windows.WndGuildList;
import at.solmerel.gate.windows.WndUpgrade;

import java.util.logging.Logger;

// Runs one of several deferred actions, chosen by the action code.
public final class DeferredAction implements Runnable {
    /**
     * Codes 0 to 4 and 8 have their own case; any other value, such as 5, runs the upgrade branch
     * under default.
     */
    public final int action;
    /**
     * What target, argument and extra hold depends on the action; for action 0 they are the
     * AppLog, the message and the Throwable.
     */
    public final Object target;
    public final Object argument;
    public final Object extra;

    // The callback is accepted but not used.
    public DeferredAction(EventTransport eventTransport, TransportEvent transportEvent, Log2 callback, EventRecord transportContext) {
        this.action = 1;
        this.target = eventTransport;
        this.argument = transportEvent;
        this.extra = transportContext;
    }

    /**
     * argument receives the text and extra the entry, the reverse of the parameter order; case 4
     * reads them back the same way.
     */
    public DeferredAction(WndGuildList wndGuildList, WndGuildList.Entry entry, String text) {
        this.action = 4;
        this.target = wndGuildList;
        this.extra = entry;
        this.argument = text;
    }

    /**
     * The action code comes last and must agree with the types run() casts target, argument and
     * extra to for that code.
     */
    public DeferredAction(Object target, Object argument, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int i = this.action;
        Item item = null;
        switch (i) {
            case 8: {
                // A downloaded update: the restart dialog shows on the title scene, or waits for it.
                DialogFactory factory = new DialogFactory(5, this.target);
                // Only when the current stage is the title scene is the dialog built and shown
                // now; otherwise the factory itself is queued, so get() is not called here.
                if (Game.currentStage instanceof TitleScene) {
                    ((UiScene) Game.currentStage).showDialog(factory.get());
                } else {
                    TitleScene.PENDING_DIALOGS.add(factory);
                }
                return;
            }
            case 0:
                AppLog appLog = (AppLog) this.target;
                String message = (String) this.argument;
                Throwable throwable = (Throwable) this.extra;
                appLog.delegate.logThrowable(message, throwable);
                return;
            case 1:
                EventTransport eventTransport = (EventTransport) this.target;
                TransportEvent transportEvent = (TransportEvent) this.argument;
                String backendName = transportEvent.backendName;
                EventRecord transportContext = (EventRecord) this.extra;
                Logger logger = EventTransport.LOGGER;
                try {
                    // The backend is found by the event's backend name; when none is registered
                    // the event is dropped after a warning.
                    TransportBackend backend = eventTransport.backendRegistry.get(backendName);
                    if (backend == null) {
                        String errorMessage = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(errorMessage);
                        // The exception is built but neither thrown nor reported.
                        new IllegalArgumentException(errorMessage);
                        return;
                    } else {
                        // The backend prepares the context first, then the event and the prepared
                        // record are handed to the transport's executor, so delivery happens after
                        // run() returns.
                        EventRecord decorated = ((TransportEncoder) backend).prepare(transportContext);
                        eventTransport.executor.execute(new ScheduledDelivery(eventTransport, transportEvent, decorated, 0));
                        return;
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    return;
                }
            case 2:
                GooglePlayStore googlePlayStore = (GooglePlayStore) this.target;
                String productId = (String) this.argument;
                OnlineStore.PurchaseCallback callback = (OnlineStore.PurchaseCallback) this.extra;
                PurchaseRecord purchaseRecord;
                // The lookup holds the product map's lock, and launchBillingFlow is called only
                // after the lock is released.
                synchronized (googlePlayStore.productDetails) {
                    purchaseRecord = (PurchaseRecord) googlePlayStore.productDetails.get(productId);
                }
                // A product id with no stored details reports failure to the callback instead of
                // starting a purchase.
                if (purchaseRecord != null) {
                    googlePlayStore.launchBillingFlow(productId, purchaseRecord, callback);
                    return;
                } else {
                    GooglePlayStore.notifyCallback(callback, false);
                    return;
                }
            case 3:
                GooglePlayStore playStore = (GooglePlayStore) this.target;
                Activity activity = (Activity) this.argument;
                BillingFlowRequest request = (BillingFlowRequest) this.extra;
                int responseCode = playStore.billingClient.launchFlow(activity, request).code;
                // Code 7 is routed to onPurchaseSucceeded, code 0 leaves the pending purchase in
                // place, and every other code clears it and reports failure.
                if (responseCode == 7) {
                    playStore.onPurchaseSucceeded();
                    return;
                } else {
                    if (responseCode != 0) {
                        // The callback and SKU are cleared before notifying, so the callback runs
                        // with no pending purchase recorded.
                        OnlineStore.PurchaseCallback purchaseCallback = playStore.purchaseCallback;
                        playStore.purchaseCallback = null;
                        playStore.pendingSku = null;
                        GooglePlayStore.notifyCallback(purchaseCallback, false);
                        return;
                    }
                    return;
                }
            case 4:
                WndGuildList wndGuildList = (WndGuildList) this.target;
                WndGuildList.Entry entry = (WndGuildList.Entry) this.extra;
                String text = (String) this.argument;
                // An enabled entry is applied and the window closes; a disabled one starts a
                // single join request, and requestPending stops further clicks from queuing
                // duplicates until it is reset.
                if (entry.isEnabled()) {
                    entry.apply();
                    wndGuildList.hide();
                    return;
                } else {
                    if (wndGuildList.requestPending) {
                        return;
                    }
                    wndGuildList.requestPending = true;
                    Game.runLater(new GuildJoinRequest(wndGuildList, entry, text, wndGuildList));
                    return;
                }
            default:
                WndUpgrade wndUpgrade = (WndUpgrade) this.target;
                Item selected = (Item) this.argument;
                Item source = (Item) this.extra;
                // Both checks compare exact classes, so a subclass of ScrollOfUpgrade or
                // MagicalInfusion matches neither branch and goes straight to closing the window.
                if (source.getClass() == ScrollOfUpgrade.class) {
                    // The scroll is consumed only when the upgrade is not free and the scroll is
                    // not already marked consumed.
                    if (!wndUpgrade.freeUpgrade && !((ScrollOfUpgrade) source).consumed) {
                        source.consume(Item.curUser);
                    }
                    Parchment.playReadEffect();
                    // selected is replaced by the returned item, and that result is what the
                    // re-open check below tests.
                    selected = ScrollOfUpgrade.upgradeItem(selected);
                } else if (source.getClass() == MagicalInfusion.class) {
                    ((MagicalInfusion) source).consume(Item.curUser);
                    Hero user = Item.curUser;
                    // Infusing costs one turn and clears turnReady, then refreshes the view, plays
                    // the read sound and dispels invisibility before the upgrade effect.
                    user.spend(1.0f);
                    user.turnReady = false;
                    Handling.refreshView(user);
                    Sample.INSTANCE.playDefault(Assets.Sounds.readSound);
                    Invisibility.dispel();
                    ScrollOfUpgrade.showUpgradeEffect(user);
                    Gear gear;
                    // Gear with an imbue keeps it through setImbued; any other item is detached,
                    // and if it was cursed the curse flag is restored, plus the curse-infused flag
                    // and a level update for wands.
                    if (selected instanceof Gear && (gear = (Gear) selected).getImbue() != null) {
                        selected = gear.setImbued(true);
                    } else {
                        boolean wasCursed = selected.cursed;
                        boolean isWand = selected instanceof Wand;
                        boolean wasCurseInfused = isWand && ((Wand) selected).curseInfused;
                        selected.detach();
                        if (wasCursed) {
                            selected.cursed = true;
                            if (isWand) {
                                Wand wand = (Wand) selected;
                                wand.curseInfused = wasCurseInfused;
                                wand.updateLevel();
                            }
                        }
                    }
                    GLog.positive(Messages.get(source, "infuse"));
                    Badges.checkItemLevel(selected);
                    Run.instance.statistics.upgradesUsed++;
                }
                // After either branch the window closes; if the hero still owns an item of the
                // source item's class and the result can be upgraded again, a new window opens for
                // another round.
                wndUpgrade.hide();
                Hero hero = Run.instance.hero;
                if (hero != null) {
                    Belongings belongings = hero.belongings;
                    if (belongings != null) {
                        item = belongings.findItem(wndUpgrade.sourceItem.getClass());
                    }
                }
                // item stays null when there is no hero or no belongings, and selected may be null
                // from upgradeItem; either case skips re-opening.
                if (item != null && selected != null && selected.isUpgradable()) {
                    GameScene.show(new WndUpgrade(item, selected, false));
                    return;
                }
                return;
        }
    }
}
