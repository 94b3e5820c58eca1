/*
 * Routes many unrelated callbacks through one class. The constructor captures caseId plus two
 * objects, and each interface method casts first and second to the types its own case expects, so
 * a relay built with mismatched values fails with ClassCastException only when that method is
 * called. Some branches hand their work to the game thread through Game.runOnGameThread, others
 * finish on the calling thread, and one starts a new thread. The default branch of onResult
 * forwards to a second relay held in second, chaining two relays.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.android.play.GooglePlayStore;
import at.solmerel.gate.android.play.PlayAppUpdates;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.MagicMissile;
import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.levels.traps.AimedTrap;
import at.solmerel.gate.levels.traps.GrimTrap;
import at.solmerel.gate.levels.traps.TrapCallback;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.windows.WndPlayerName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Shared callback implementation: caseId selects the behaviour, first and
 * second hold the two captured values (null when unused).
 */
public final class CallbackRelay
        implements OnlineGames.Result, ValueCallback, OnlineGames.Loaded,
        AimedTrap.Launch, Transform, Flipbook.Listener,
        ValueSource, WorldApi.Callback, TaskCompleteListener {

    /**
     * Only getValue, onResult, onProductDetailsResponse and onComplete branch on it; every other
     * method ignores it and assumes one fixed pairing of first and second.
     */
    public final int caseId;               // selects the behaviour
    public final Object first;             // first captured value
    public final Object second;            // second captured value

    public CallbackRelay(int caseId, Object first, Object second) {
        this.caseId = caseId; this.first = first; this.second = second;
    }

    @Override public void dispatchStatus(OnlineGames.Status s) {
        // Both captured results get the same status, first before second; a null second throws
        // NullPointerException only after the first was already notified.
        OnlineGames.Result firstResult = (OnlineGames.Result) first, secondResult = (OnlineGames.Result) second;
        firstResult.dispatchStatus(s); secondResult.dispatchStatus(s);
    }

    @Override public Object apply(Object db) {
        EventStore store = (EventStore) this.first;
        TransportEvent context = (TransportEvent) this.second;
        SQLiteDatabase database = (SQLiteDatabase) db;
        StoreConfig config = store.config;
        // Events of the requested priority come first, capped at batchSize, and the loop below
        // tops up the batch from the other priorities in enum order. Example: batchSize 100 with
        // 60 loaded leaves remaining 40 for the next priority; if that query returns 40, the next
        // pass sees 0 and breaks.
        ArrayList events = store.loadEvents(database, context, config.batchSize);
        // fill the batch with events of the other priorities
        for (EventPriority priority : EventPriority.values()) {
            if (priority != context.priority) {
                int remaining = config.batchSize - events.size();
                if (remaining <= 0) {
                    break;
                }
                // Each extra query keeps the request's backend name and extras and changes only
                // the priority, so the top-up stays on the same backend.
                TransportEventBuilder builder = TransportEvent.builder();
                builder.setBackendName(context.backendName);
                if (priority == null) {
                    Dispatcher.nullPointer("Null priority");
                    return null;
                }
                builder.priority = priority;
                builder.extras = context.extras;
                events.addAll(store.loadEvents(database, builder.build(), remaining));
            }
        }
        // attach the stored metadata to the loaded events
        HashMap metadata = new HashMap<>();
        // Builds the IN clause from the loaded ids, comma separated with no trailing comma: ids 3
        // and 7 give event_id IN (3,7).
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            selection.append(((StoredEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(),
                null, null, null, null);
        // The cursor is closed in finally, so an exception while reading rows does not leave it
        // open.
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Rows are grouped per event id into a set. The long is boxed to Long here and
                // again at containsKey below, so the lookups match.
                Set entries = (Set) metadata.get(eventId);
                if (entries == null) {
                    entries = new HashSet<>();
                    metadata.put(eventId, entries);
                }
                entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        // iterator.set replaces each event in place, keeping batch order; events with no metadata
        // rows are left as loaded.
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            StoredEvent stored = (StoredEvent) iterator.next();
            long id = stored.id;
            if (!metadata.containsKey(id)) {
                continue;
            }
            EventRecordBuilder recordBuilder = stored.event.toBuilder();
            for (MetadataEntry entry : (Set<MetadataEntry>) metadata.get(id)) {
                recordBuilder.addMetadata(entry.key, entry.value);
            }
            TransportEvent storedContext = stored.context;
            EventRecord record = recordBuilder.build();
            iterator.set(new StoredEvent(id, storedContext, record));
        }
        return events;
    }

    @Override public Object getValue() {
        int caseId = this.caseId; Object second = this.second;
        ServiceImpl first = (ServiceImpl) this.first;
        switch (caseId) {
            case 11: {
                EventStore store = first.eventStore;
                Iterable<Long> ids = (Iterable<Long>) second;
                // Case 11 deletes the given ids from the events table; with an empty iterable no
                // DELETE is built or run.
                if (ids.iterator().hasNext()) {
                    String s = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids);
                    store.getDatabase().compileStatement(s).execute();
                }
                return null;
            }
            default: {
                // Default case: each entry maps a payload id to a count, and the Integer count is
                // widened to long and recorded as dropped in healthStore.
                for (java.util.Map.Entry<String, Integer> e : ((HashMap<String, Integer>) second).entrySet()) {
                    EventStore store = first.healthStore; long id = e.getValue(); String pid = e.getKey();
                    store.recordDropped(id, DropReason.INVALID_PAYLOD, pid);
                }
                return null;
            }
        }
    }

    @Override public void onResult(BundleWriter res) {
        int caseId = this.caseId; Object second = this.second; Object first = this.first;
        switch (caseId) {
            // Case 13 only passes the result and the requested name to the game thread; nothing is
            // inspected here.
            case 13: {
                final WndPlayerName self = (WndPlayerName) first;
                final String name = (String) second;
                Game.runOnGameThread(new ReplyTask(self, res, name, 2));
                return;
            }
            default: {
                final CallbackRelay then = (CallbackRelay) second;
                // The busy flag is cleared before the result is inspected, so another request can
                // start even if the handling below throws.
                WorldApi.busy.set(false);
                boolean ok = false;
                // Any exception from getBoolean counts as not ok; a null result skips the read.
                if (res != null) { try { ok = res.getBoolean("ok"); } catch (Exception ignored) {} }
                // Outcomes in order: success saves the name with true and resets attempts to 0; a
                // name_taken error goes to onNameTaken; a null or transient result saves the name
                // with false; any other error saves nothing.
                if (ok) {
                    WorldApi.reset();
                    WorldApi.saveName((String) first, true);
                    WorldApi.setAttempts(0);
                } else if (res != null && "name_taken".equals(res.optString("error", ""))) {
                    WorldApi.onNameTaken(res);
                } else if (res == null || WorldApi.isTransient(res)) {
                    WorldApi.saveName((String) first, false);
                }
                // The chained relay is called in every outcome with the same result, null
                // included, and dispatches on its own caseId.
                then.onResult(res);
                return;
            }
        }
    }

    @Override public void onFinished(Flipbook.Animation anim) {
        final SheetEffect self = (SheetEffect) this.first;
        final Callback cb = (Callback) this.second;
        // The effect is destroyed before the callback runs, so the callback runs after the effect
        // is gone.
        self.destroy();
		cb.call();
    }

    @Override public void onValue(Object v) {
        final PlayAppUpdates self = (PlayAppUpdates) this.first;
        final UpdateInfo info = (UpdateInfo) this.second;
        int rc = ((Integer) v).intValue();
        // Only a cancel stores info.versionCode; any other result code leaves the preference
        // unchanged.
        if (rc == Activity.RESULT_CANCELED) // remember the version the user declined
            self.preferences.edit()
                    .putInt("declined_version",
                            info.versionCode).apply();
    }

    @Override public void onCloudLoaded(final OnlineGames.Status status, final byte[] blob) {
        final OnlineGames.Result cb = (OnlineGames.Result) this.first;
        final LinkedHashMap<String, Integer> localRoots = (LinkedHashMap) this.second;
        // Any status other than OK or NONE goes back to the callback on the game thread with no
        // merge; OK and NONE both go on to the merge.
        if (status != OnlineGames.Status.OK && status != OnlineGames.Status.NONE) {
            Game.runOnGameThread(new StatusTask(cb, status, 1));
            return;
        }
        // Merging the blob with localRoots runs on a new thread named cloud merge, off the calling
        // thread; each call starts its own thread.
        new Thread(new PayloadTask(cb, localRoots, status, blob, 2), "cloud merge").start();
    }

    @Override public void onTrapTriggered(TrapCallback self) {
        final GrimTrap trap = (GrimTrap) this.first;
        final Char ch = (Char) this.second;
        // The missile is taken from the hero sprite's parent group, flies from the top centre of
        // the trap's tile to the target's sprite centre, and is given self as its callback.
        Run.instance.hero.sprite.parent.obtain(MagicMissile.class)
                .start(17, GateTilemap.tileTopCenter(trap.pos), ch.sprite.center(), self);
    }

    /** Case 4: the product details the store asked for; they are kept by id, then thenTask runs. */
    public void onProductDetailsResponse(BillingResponse result, java.util.List details) {
        switch (this.caseId) {
            case 4: {
                final GooglePlayStore store = (GooglePlayStore) this.first;
                final Runnable thenTask = (Runnable) this.second;
                if (result.code == 0 && details != null) {
                    // Writes hold the map's lock; a repeated productId replaces the earlier
                    // record.
                    synchronized (store.productDetails) {
                        for (Object d : details) {
                            PurchaseRecord record = (PurchaseRecord) d;
                            store.productDetails.put(record.productId, record);
                        }
                    }
                }
                // thenTask runs on failure too, with the map left as it was.
                if (thenTask != null) thenTask.run();
                return;
            }
            default:
                // Only case 4 is handled; a relay with any other caseId throws here.
                throw new IllegalArgumentException("case " + this.caseId);
        }
    }

    @Override public void onComplete(final PendingTask task) {
        switch (this.caseId) {
            case 0: {
                final GooglePlayGames self = (GooglePlayGames) this.first;
                final PlayGamesCallback callback = (PlayGamesCallback) this.second;
                // On failure the error is reported and the callback still gets a null id on the
                // game thread, so it is called once in either outcome.
                if (!task.isSuccessful()) {
                    self.reportError("player",
                            task.getException(), false);
                }
                final String id = task.isSuccessful() ? (String) task.getResult() : null;
                Game.runOnGameThread(new ValueTask(4, callback, id));
                return;
            }
            case 1: {
                final GooglePlayGames self = (GooglePlayGames) this.first;
                final OnlineGames.Name callback = (OnlineGames.Name) this.second;
                if (!task.isSuccessful()) {
                    self.reportError("player",
                            task.getException(), false);
                }
                // The callback gets the image's source URL, or null when the task failed or
                // returned no image.
                final ContentItem image = task.isSuccessful() ? (ContentItem) task.getResult() : null;
                String id2 = null;
                if (image != null)
                    id2 = image.getSourceUrl();
                final String id = id2;
                Game.runOnGameThread(new ValueTask(5, callback, id));
                return;
            }
            case 2: {
                final GooglePlayGames self = (GooglePlayGames) this.first;
                final OnlineGames.Result callback = (OnlineGames.Result) this.second;
                // Case 2 turns a failure into a status through mapStatus and notifies the callback
                // directly on the completing thread, not the game thread.
                final OnlineGames.Status out = task.isSuccessful()
                        ? OnlineGames.Status.OK : self.mapStatus("save", task.getException());
                callback.dispatchStatus(out);
                return;
            }
            default: {
                final GooglePlayGames self = (GooglePlayGames) this.first;
                final Runnable then = (Runnable) this.second;
                // Sign-in case: resumePending is cleared first. A failed task and an
                // unauthenticated account both report an error and pass false to
                // updateSignInState, and then is posted to the game thread in every outcome.
                self.resumePending = false;
                if (!task.isSuccessful()) {
                    self.reportError("sign_in",
                            task.getException(), true);
                    self.updateSignInState(false);
                } else {
                    final SignInResult account = (SignInResult) task.getResult();
                    if (account.authenticated) {
                        self.updateSignInState(true);
                    } else {
                        self.reportError("sign_in",
                                OnlineGames.Problem.NOT_AUTHENTICATED, null, null, true);
                        self.updateSignInState(false);
                    }
                }
                Game.runOnGameThread(new WrappedTask(0, then));
                return;
            }
        }
    }
}
