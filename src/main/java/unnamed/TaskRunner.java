package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import at.solmerel.gate.GateBreak;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.scenes.WorldRankingListener;
import at.solmerel.gate.scenes.WorldRankingScene;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.windows.WndHero;
import at.solmerel.gate.windows.WndHeroInfo;
import at.solmerel.gate.windows.WndRanking;
import at.solmerel.gate.windows.WndTabbed;
import at.solmerel.gate.windows.journal.CatalogTab;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Routes each callback to the target held in {@code payload}, chosen by {@code kind}.
 */
public final class TaskRunner implements PageTabs.Listener, WorldApi.Callback, Flipbook.Listener, Drawable, OnlineGames.Result, ValueSource, TaskCompleteListener {
    /**
     * Chooses which branch each callback takes and so how payload is cast; a kind that does not
     * match the payload's type throws ClassCastException.
     */
    public final int kind;
    /**
     * Target of every callback; its expected type depends on kind and on which interface method is
     * called.
     */
    public final Object payload;

    public TaskRunner(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void onSelected(int i) {
        switch (this.kind) {
            case 0:
                CatalogTab catalogTab = (CatalogTab) this.payload;
                // The selected index is stored in the shared static field before rebuild is called
                // on this tab.
                CatalogTab.currentTab = i;
                catalogTab.rebuild();
                return;
            case 11:
                ((WndHero) this.payload).selectTab(i);
                return;
            case 12:
                ((WndHeroInfo) this.payload).selectTab(i);
                return;
            case 13:
                ((WndRanking) this.payload).showTab(i);
                return;
            // Every kind not listed here, including kinds used by the other callbacks, treats the
            // payload as a WndTabbed.
            default:
                ((WndTabbed) this.payload).onTabChanged(i);
                return;
        }
    }

    @Override
    public void onResult(BundleWriter response) {
        switch (this.kind) {
            case 2:
                Runnable action = (Runnable) this.payload;
                // The week state is saved from the response before the follow-up action runs.
                GateBreak.saveWeekState(response);
                action.run();
                return;
            case 16:
                WorldRankingListener iWorldRankingListener = (WorldRankingListener) this.payload;
                // A null response or a missing array skips the scan; the listener is still called
                // with the response.
                BundleArray entries = response == null ? null : response.optArray("firstGate");
                for (int i = 0; entries != null && i < entries.list.size(); i++) {
                    BundleWriter entry = entries.optObject(i);
                    if (entry != null) {
                        boolean mine = false;
                        try {
                            mine = entry.getBoolean("mine");
                        } catch (Exception e) {
                            // an unreadable flag counts as not mine
                        }
                        // The scan stops at the first entry marked mine, so the title is unlocked
                        // at most once per response.
                        if (mine) {
                            Titles.unlock("first_gate_season_first");
                            break;
                        }
                    }
                }
                iWorldRankingListener.onResult(response);
                return;
            default:
                // Any other kind passes the payload and the response to WorldRankingScene.showTop.
                WorldRankingScene.showTop((WorldRankingScene) this.payload, response);
                return;
        }
    }

    @Override
    public void onFinished(Flipbook.Animation animation) {
        switch (this.kind) {
            // Kind 3 destroys a GateVfx; every other kind treats the payload as a SheetEffect.
            case 3:
                ((GateVfx) this.payload).destroy();
                return;
            default:
                ((SheetEffect) this.payload).destroy();
                return;

        }
    }

    @Override
    public void onComplete(PendingTask task) {
        switch (this.kind) {
            case 4:
                GooglePlayGames games = (GooglePlayGames) this.payload;
                if (!task.isSuccessful()) {
                    games.reportError("check", task.getException(), false);
                }
                // getResult is reached only when the task succeeded, because && stops on false;
                // sign-in is true only for a successful, authenticated result.
                games.updateSignInState(task.isSuccessful() && ((SignInResult) task.getResult()).authenticated);
                return;
            case 5:
                ((IntActionRunnable) this.payload).run();
                return;
            default:
                Runnable runnable = (Runnable) this.payload;
                // A null payload is ignored; otherwise the runnable is posted to the game thread
                // wrapped in a RunnableRelay rather than run here.
                if (runnable != null) {
                    Game.runOnGameThread(new RunnableRelay(1, runnable));
                }
                return;
        }
    }

    @Override
    public Object getValue() {
        switch (this.kind) {
            case 10: {
                EventStore store = ((MetricsOwner) this.payload).store;
                SQLiteDatabase database = store.getDatabase();
                // Both statements share one transaction: endTransaction commits only if
                // setTransactionSuccessful was reached, so a failure in either rolls both back.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current clock time is inlined into the SQL text as the last metrics
                    // upload time.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.now())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                PendingUpload upload = (PendingUpload) this.payload;
                SQLiteDatabase database = ((EventStore) upload.store).getDatabase();
                database.beginTransaction();
                ArrayList<Object> contexts;
                try {
                    // The join keeps only contexts that have at least one stored event, and
                    // distinct drops the repeats from contexts with several events.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]);
                    try {
                        contexts = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            TransportParts builder = TransportTarget.builder();
                            builder.setBackendName(cursor.getString(1));
                            // Column 2 holds the priority number, which is mapped through
                            // PriorityCodes; column 3 holds the Base64 extras, which decode to
                            // bytes or stay null when the column is null.
                            builder.extra = PriorityCodes.fromValue(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            builder.body = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                            contexts.add(builder.build());
                        }
                    } finally {
                        // The cursor is closed even when building a target throws; the transaction
                        // still ends through the outer finally.
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                int size = contexts.size();
                // Uploads start only after the transaction has ended, so the database is not held
                // while they run; with no matching contexts, nothing is uploaded.
                for (int i = 0; i < size; i++) {
                    TransportTarget context = (TransportTarget) contexts.get(i);
                    ((TransportParts) upload.uploader).upload(context, 1, false);
                }
                return null;
            }
        }
    }

    public UploadResponse sendRequest(TransportParts request) throws IOException {
        UploadBackend backend = (UploadBackend) this.payload;
        URL url = (URL) request.target;
        String tag = Logs.tagFor("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed automatically; a 301, 302 or 307 is returned below with its
        // Location as a URL.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.extra;
        // The API key header is sent only when the request carries one.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            JsonEncoderHolder encoder = backend.encoder;
            UploadRequest body = (UploadRequest) request.body;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            EncoderConfig config = encoder.config;
            JsonValueWriter jsonWriter = new JsonValueWriter(writer, config.objectEncoders, config.valueEncoders,
                    config.fallbackEncoder, config.ignoreNullValues);
            jsonWriter.add(body);
            jsonWriter.finish();
            // The writer is not a resource, so it is flushed explicitly; closing the gzip stream
            // then writes the gzip trailer before the response is read.
            jsonWriter.out.flush();
        } catch (ConnectException | UnknownHostException e) {
            Logs.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new UploadResponse(500, null, 0L);
        } catch (JsonEncodeException | IOException e) {
            Logs.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new UploadResponse(400, null, 0L);
        }
        // getResponseCode sends the request if it has not been sent yet, and any IOException it
        // throws propagates to the caller.
        int responseCode = connection.getResponseCode();
        String statusTag = Logs.tagFor("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        Logs.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        Logs.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new UploadResponse(responseCode, new URL(location), 0L);
        }
        // Any other non-200 status is returned as it is, with no redirect URL and zero wait.
        if (responseCode != 200) {
            return new UploadResponse(responseCode, null, 0L);
        }
        // The body is gunzipped only when the server reports gzip, and the wait time parsed from
        // it goes into the result.
        try (InputStream inputStream = connection.getInputStream();
             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream)
                     : inputStream) {
            long waitMillis = ServerReply.parse(new BufferedReader(new InputStreamReader(stream))).waitMillis;
            return new UploadResponse(responseCode, null, waitMillis);
        }
    }

    @Override
    public void dispatchStatus(OnlineGames.Status status) {
        // The status is handed to the game thread inside a StatusTask instead of being handled on
        // the calling thread.
        PlayGamesCallback runnable = (PlayGamesCallback) this.payload;
        Game.runOnGameThread(new StatusTask(runnable, status, 0));
    }
}
