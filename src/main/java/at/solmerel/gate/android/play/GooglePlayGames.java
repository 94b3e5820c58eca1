/*
 * Connects the game's online layer to Google Play Games for sign-in, saved games, achievements,
 * leaderboards and event reporting. The constructor starts a single connection task, `playTask`,
 * when the Play Games setting is on. Loads, uploads and `runNow` hang their listeners on that
 * task, so they run only after the connection attempt has finished. Snapshot opens and conflict
 * merges finish on one shared background executor. Error handling turns Play Games failures into
 * the base class's `Status` and `Problem` values. Most direct calls first check `isAvailable()`,
 * which needs both the setting and a signed-in state.
 */
package at.solmerel.gate.android.play;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.online.SyncResetCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AccountTasks;
import unnamed.AchievementUnlock;
import unnamed.ActivityTracker;
import unnamed.ApiException;
import unnamed.AppHolder;
import unnamed.AppModule;
import unnamed.AuthSessionManager;
import unnamed.BufferPair;
import unnamed.DeferredAction2;
import unnamed.GamesApiCaller;
import unnamed.GamesClient;
import unnamed.GamesManager;
import unnamed.GamesStatusHelper;
import unnamed.GooglePlayGamesRetryTask;
import unnamed.IntActionRunnable;
import unnamed.IntentCalls;
import unnamed.LeaderboardSubmit;
import unnamed.LoadMetadataCallback;
import unnamed.LoadResult;
import unnamed.Logger2;
import unnamed.ParcelableWrapper;
import unnamed.PendingTask;
import unnamed.PermissionRequester;
import unnamed.PlaceholderTask;
import unnamed.PlayGamesCallback;
import unnamed.PostRunnableTask;
import unnamed.Preconditions;
import unnamed.ProgressSave;
import unnamed.RunnableRelay;
import unnamed.SaveResultTask;
import unnamed.SaveThreadFactory;
import unnamed.ScheduledDelivery;
import unnamed.SdkCompatProvider;
import unnamed.SharedManagerProvider;
import unnamed.ShowListTask;
import unnamed.SignInCallback;
import unnamed.SnapshotMetadataChange;
import unnamed.SnapshotUpdate;
import unnamed.SpriteEffect;
import unnamed.StatusMapper;
import unnamed.TaskBase;
import unnamed.TaskHolder;
import unnamed.TaskRunner;
import unnamed.TripleResult;

/**
 * Online implementation backed by Google Play Games.
 */
public final class GooglePlayGames extends OnlineGames {

    // Saved game file names
    private static final String CURRENT_FILE_PROGRESS = "gate_delver_progress";
    /**
     * The identity save goes to its own snapshot file. Every other save name shares the progress
     * file.
     */
    private static final String CURRENT_FILE_IDENTITY = "gate_delver_identity";
    /**
     * Save name that gets the negative open policy in `openSnapshot`; it maps to the progress file
     * like any non-identity name.
     */
    private static final String FILE_PROGRESS = "progress";
    private static final String FILE_IDENTITY = "identity";

    /**
     * Both maps take the game's own names to Android string resource ids, which `resolveId` reads
     * with `getString`. A name that is missing from a map is silently skipped by callers.
     */
    public static final HashMap<String, Integer> achievementIds = new HashMap<>();
    public static final HashMap<String, Integer> leaderboardIds = new HashMap<>();

    /**
     * It is a single thread, so snapshot-open and conflict-save callbacks run one at a time, in
     * the order their tasks complete.
     */
    public static final ExecutorService callbackExecutor;

    static {
        achievementIds.put("first_gate", 2131361813);
        achievementIds.put("gate_e", 2131361822);
        achievementIds.put("gate_d", 2131361821);
        achievementIds.put("gate_c", 2131361820);
        achievementIds.put("gate_b", 2131361819);
        achievementIds.put("gate_a", 2131361818);
        achievementIds.put("gate_s", 2131361823);
        achievementIds.put("gate_world", 2131361824);
        achievementIds.put("world_opener", 2131361877);
        achievementIds.put("first_boss", 2131361811);
        achievementIds.put("worldbreaker_sylvaris", 2131361885);
        achievementIds.put("worldbreaker_zharun", 2131361887);
        achievementIds.put("worldbreaker_glacira", 2131361881);
        achievementIds.put("worldbreaker_ignarok", 2131361882);
        achievementIds.put("worldbreaker_morgrath", 2131361883);
        achievementIds.put("worldbreaker_vyrmathra", 2131361886);
        achievementIds.put("worldbreaker_nameless", 2131361884);
        achievementIds.put("worldbreaker_eighth", 2131361880);
        achievementIds.put("kael_stopped", 2131361831);
        achievementIds.put("all_worldbreakers", 2131361797);
        achievementIds.put("level_10", 2131361836);
        achievementIds.put("level_20", 2131361837);
        achievementIds.put("level_30", 2131361838);
        achievementIds.put("first_mural", 2131361815);
        achievementIds.put("all_murals", 2131361793);
        achievementIds.put("first_shadow", 2131361817);
        achievementIds.put("first_demon", 2131361812);
        achievementIds.put("all_seals", 2131361795);
        achievementIds.put("bounty", 2131361802);
        achievementIds.put("seal_restored", 2131361864);
        achievementIds.put("own_shadow", 2131361843);
        achievementIds.put("riddle", 2131361862);
        achievementIds.put("ultimate", 2131361873);
        achievementIds.put("class_warrior", 2131361808);
        achievementIds.put("class_mage", 2131361805);
        achievementIds.put("class_rogue", 2131361807);
        achievementIds.put("class_archer", 2131361804);
        achievementIds.put("class_monarch", 2131361806);
        achievementIds.put("rank_d", 2131361850);
        achievementIds.put("rank_c", 2131361849);
        achievementIds.put("rank_b", 2131361848);
        achievementIds.put("rank_a", 2131361845);
        achievementIds.put("rank_s", 2131361851);
        achievementIds.put("rank_world", 2131361857);
        achievementIds.put("subclass", 2131361870);
        achievementIds.put("realm_dragon", 2131361859);
        achievementIds.put("realm_seraph", 2131361861);
        achievementIds.put("realm_demon", 2131361858);
        achievementIds.put("realm_god", 2131361860);
        achievementIds.put("kills_100", 2131361832);
        achievementIds.put("kills_1000", 2131361833);
        achievementIds.put("kills_10000", 2131361834);
        achievementIds.put("gold_1k", 2131361830);
        achievementIds.put("gold_10k", 2131361829);
        achievementIds.put("gold_100k", 2131361828);
        achievementIds.put("gates_10", 2131361825);
        achievementIds.put("gates_50", 2131361827);
        achievementIds.put("gates_100", 2131361826);
        achievementIds.put("bosses_10", 2131361800);
        achievementIds.put("bosses_50", 2131361801);
        achievementIds.put("shadows_100", 2131361868);
        achievementIds.put("ore_50", 2131361842);
        achievementIds.put("deaths_10", 2131361810);
        achievementIds.put("rank_s_warrior", 2131361856);
        achievementIds.put("rank_s_mage", 2131361853);
        achievementIds.put("rank_s_rogue", 2131361855);
        achievementIds.put("rank_s_archer", 2131361852);
        achievementIds.put("rank_s_monarch", 2131361854);
        achievementIds.put("rank_all_b", 2131361846);
        achievementIds.put("rank_all_s", 2131361847);
        achievementIds.put("all_classes", 2131361792);
        achievementIds.put("all_schools", 2131361794);
        achievementIds.put("all_subclasses", 2131361796);
        achievementIds.put("warrior_raid", 2131361876);
        achievementIds.put("mage_last_cover", 2131361840);
        achievementIds.put("rogue_ambush", 2131361863);
        achievementIds.put("archer_volley", 2131361799);
        achievementIds.put("player_legion", 2131361844);
        achievementIds.put("system_dutiful", 2131361871);
        achievementIds.put("system_unbound", 2131361872);
        achievementIds.put("first_gate_cleared", 2131361814);
        achievementIds.put("daily_clear", 2131361809);
        achievementIds.put("season_mark", 2131361865);
        achievementIds.put("first_of_gate", 2131361816);
        achievementIds.put("no_one_left", 2131361841);
        achievementIds.put("world_walker", 2131361879);
        achievementIds.put("vault_complete", 2131361875);
        achievementIds.put("appraisal_a", 2131361798);
        achievementIds.put("ledger_answered", 2131361835);
        achievementIds.put("study_complete", 2131361869);
        achievementIds.put("world_tree", 2131361878);
        achievementIds.put("uncounted_page", 2131361874);
        achievementIds.put("claimant_felled", 2131361803);
        achievementIds.put("shadow_named", 2131361866);
        achievementIds.put("shadow_s_rank", 2131361867);
        achievementIds.put("mage_great_spells", 2131361839);

        leaderboardIds.put("high_score", 2131361915);
        leaderboardIds.put("score_e", 2131361920);
        leaderboardIds.put("score_d", 2131361919);
        leaderboardIds.put("score_c", 2131361918);
        leaderboardIds.put("score_b", 2131361917);
        leaderboardIds.put("score_a", 2131361916);
        leaderboardIds.put("score_s", 2131361921);
        leaderboardIds.put("score_world", 2131361922);

        callbackExecutor = Executors.newSingleThreadExecutor(new SaveThreadFactory());
    }

    /**
     * Passed with the file name to the `PermissionRequester` that opens a snapshot.
     */
    private static final int MAX_READ_TRIES = 3;

    /**
     * `volatile` because callbacks on the executor and UI thread read it, not only the thread that
     * built this object.
     */
    public volatile AndroidLauncher launcher;

    /**
     * Written from the sign-in callback and read by `isAvailable()` from other threads, hence
     * `volatile`.
     */
    public volatile boolean signedIn = false;
    public boolean initialized = false;
    public boolean resumePending = false;
    // Set once the first sign-in result arrived, or right away when Play Games is off.
    public boolean signInNoticePending = false;

    /**
     * Completes once the first connection attempt ends. When Play Games is off it is an
     * already-completed task, so listeners still fire right away.
     */
    public final PendingTask playTask;

    public GooglePlayGames(AndroidLauncher launcher) {
        this.launcher = launcher;

        // The setting is read once here. Turning it on later through `runAfterSignIn` does not
        // create a connection task.
        boolean supported = GateSettings.playGames.get();

        playTask = supported ? connectToPlay() : GamesStatusHelper.completedTask(null);

        // With Play Games off there is no first sign-in result to wait for, so the notice flag is
        // raised at once.
        if (!supported) signInNoticePending = true;
    }

    public final void runOnUiThread(Runnable action) {
        launcher.runOnUiThread(action);
    }

    @Override
    public final void runNow(IntActionRunnable onAvailable) {
        // Queues the callback behind the connection task, so it never runs before the first
        // connect attempt has settled.
        playTask.addOnCompleteListener(new TaskRunner(5, onAvailable));
    }

    @Override
    public final boolean isAvailable() {
        // Both conditions are needed. A stale `signedIn` from an earlier session does not count
        // once the user turns the setting off.
        return GateSettings.playGames.get() && signedIn;
    }

    public final PendingTask connectToPlay() {
        // Must run before the session lookup below, because it creates the shared `GamesManager`
        // session and marks it started.
        initGames();
        AuthSessionManager store = (AuthSessionManager) GamesStatusHelper.instance().signInStore;
        PendingTask task = new GamesApiCaller(store, 0).connect();
        // The result comes back to this object through `TaskRunner` mode 4.
        task.addOnCompleteListener(new TaskRunner(4, this));
        return task;
    }

    public final void updateSignInState(boolean isAuthenticated) {
        // The availability is captured before `signedIn` changes, so the checks below can detect a
        // change from unavailable to available.
        boolean wasAvailable = isAvailable();

        signedIn = isAuthenticated;

        // Player fields still holding the `"sign_in"` or `"check"` marker are cleared on a
        // successful sign-in, so real values get fetched later.
        if (isAuthenticated &&
            ("sign_in".equals(currentSaveName) || "check".equals(currentSaveName))) {

            currentSaveName = playerName = playerId = null;
        }

        // This fires only on a change to available after the first result. On the very first
        // sign-in result with Play Games on, the flag is still false, so no `SyncResetCallback`
        // runs.
        if (isAvailable() && !wasAvailable && signInNoticePending) {
            Game.runOnGameThread(new SyncResetCallback());
        }

        // Runs on every change from unavailable to available, including the first sign-in.
        if (isAvailable() && !wasAvailable) {
            Game.runOnGameThread(new SpriteEffect(11));
        }

        // Raised only after the checks above, so the first call never sees it set by itself.
        signInNoticePending = true;
    }


    public final void openSnapshot(GamesClient client, String saveName, final Opened callback) {

        final String file;
        int policy;

        // For example, `"identity"` opens `gate_delver_identity`, while `"progress"` or any other
        // name opens `gate_delver_progress`.
        if (FILE_IDENTITY.equals(saveName)) {
            file = CURRENT_FILE_IDENTITY;
        } else {
            file = CURRENT_FILE_PROGRESS;
        }

        // `"progress"` gets policy -1; every other name, including `"identity"`, gets 3.
        policy = FILE_PROGRESS.equals(saveName) ? -1 : 3;

        PendingTask opened = client.caller.executeCall(new PermissionRequester(policy, MAX_READ_TRIES, file));
        // The result is handled on `callbackExecutor`. `GamesOpenCallback` receives the save name
        // and callback, but not the policy.
        opened.addOnCompleteListener(callbackExecutor, new GamesOpenCallback(this, client, saveName, callback));
    }

    public final void loadMetadata(final String saveName) {
        final PendingTask task;

        // Only the exact string `"achievements"` loads the achievements intent; any other name,
        // including null, loads the leaderboards intent.
        if ("achievements".equals(saveName)) {
            GamesManager.requireStarted();
            task = GamesApiCaller.forApplication(GamesManager.currentApplication()).executeCall(IntentCalls.achievementsIntent);
        } else {
            GamesManager.requireStarted();
            task = GamesApiCaller.forApplication(GamesManager.currentApplication()).executeCall(AccountTasks.leaderboardsIntent);
        }

        // Both branches report through the same `LoadMetadataCallback`, which gets the name to
        // tell them apart.
        task.addOnCompleteListener(new LoadMetadataCallback(this, saveName, 1));
    }

    public final void resolveConflict(final GamesClient client, final String saveName, PendingTask result, int policy, final Opened callback) {

        // A failed open hands its exception to the callback with a null snapshot.
        if (!result.isSuccessful()) {
            callback.onOpened(null, result.getException());
            return;
        }

        final LoadResult info = (LoadResult) result.getResult();
        TripleResult conflict = info.conflict;

        // With no conflict, the loaded data goes straight to the callback.
        if (conflict == null) {
            callback.onOpened((BufferPair) info.data, null);
            return;
        }

        // With a policy of zero or less, a conflict is not merged: the callback gets neither data
        // nor error. For example, a policy of -1 ends here.
        if (policy <= 0) {
            callback.onOpened(null, null);
            return;
        }

        final BufferPair mine = (BufferPair) conflict.snapshot;
        final BufferPair merged = (BufferPair) conflict.conflictingSnapshot;

        final byte[] payload;

        try {
            // Both conflicting versions are read fully into memory and combined by
            // `mergeProgress`. A read failure is passed on as the error.
            payload = mergeProgress(saveName, mine.getSnapshot().readFully(), merged.getSnapshot().readFully());
        } catch (IOException ex) {
            callback.onOpened(null, ex);
            return;
        }

        final ParcelableWrapper wrapper = (ParcelableWrapper) conflict.resolutionContents;

        // A null merge result, or a failed write into the resolution contents, ends with null data
        // and no error, the same as a policy refusal.
        if (payload == null || !wrapper.writeBytes(payload)) {
            callback.onOpened(null, null);
            return;
        }

        String description;

        if (FILE_IDENTITY.equals(saveName)) {
            description = "Gate Delver hunter";
        } else {
            description = "Gate Delver progress";
        }

        // Only the description is set. The other metadata fields are left null in the change.
        SnapshotMetadataChange metadata = new SnapshotMetadataChange(description, null, null, null, null);

        GamesApiCaller gamesClient = client.caller;

        String conflictId = (String) conflict.conflictId;
        // The conflict id and this side's snapshot id identify which conflict and version the
        // merged bytes resolve.
        String expected = mine.metadata.snapshotId;

        SnapshotUpdate task = new SnapshotUpdate(conflictId, expected, metadata, wrapper);
        PendingTask saved = gamesClient.executeCall(task);
        // The save result goes to `GamesRetryOpenCallback` on the shared executor, which also gets
        // the policy and the original callback.
        saved.addOnCompleteListener(callbackExecutor, new GamesRetryOpenCallback(this, client, saveName, policy, callback));
    }


    /**
     * Classifies a failure for callers and reports every case except `NONE`. A `SecurityException`
     * counts as not signed in without looking at any status code.
     */
    public final Status mapStatus(String operation, Exception error) {
        Status status;

        if (error instanceof SecurityException) {
            status = Status.NOT_SIGNED_IN;
        } else if (!(error instanceof ApiException)) {
            status = Status.ERROR;
        } else {
            switch (((ApiException) error).mStatus.getStatusCode()) {

                case 4:
                    status = Status.NOT_SIGNED_IN;
                    break;

                case 26504:
                case 26506:
                case 7:
                case 15:
                    status = Status.OFFLINE;
                    break;

                case 26570:
                    status = Status.NONE;
                    break;

                default:
                    status = Status.ERROR;
            }
        }

        // `NONE` means the status code counts as no error here, so nothing is logged for code
        // 26570.
        if (status != Status.NONE) reportError(operation, error, false);

        // For a `SecurityException`, `reportError` has already posted retry task 1, so both task 1
        // and task 0 end up queued on the UI thread.
        if (status == Status.NOT_SIGNED_IN) runOnUiThread(new GooglePlayGamesRetryTask(this, 0));

        return status;
    }

    public final void reportError(String operation, Exception error, boolean forWrite) {

        Problem problem = Problem.OTHER;

        // A null error gives a null code and stays `Problem.OTHER`, since it matches none of the
        // branches.
        String code = error == null ? null : error.getClass().getSimpleName();

        if (error instanceof ApiException) {

            int status = ((ApiException) error).mStatus.getStatusCode();
            // For example, status 7 gives the code `StatusMapper.describe(7)` followed by `"
            // (7)"`, with problem `NETWORK`.
            code = StatusMapper.describe(status) + " (" + status + ")";

            switch (status) {

                case 4:
                case 6:
                case 26703:
                    problem = Problem.SIGN_IN;
                    break;

                case 7:
                case 15:
                    problem = Problem.NETWORK;
                    break;

                case 10:
                    problem = Problem.SETUP;
                    break;

                case 16:
                    problem = Problem.CANCELED;
                    break;

                case 26504:
                case 26506:
                    problem = Problem.NETWORK;
                    break;

                case 26507:
                case 26508:
                case 26509:
                    problem = Problem.SETUP;
                    break;

                default:
                    break;
            }

        } else if (error instanceof SecurityException) {
            // Besides classifying it, a `SecurityException` posts retry task 1 to the UI thread.
            runOnUiThread(new GooglePlayGamesRetryTask(this, 1));
            problem = Problem.SIGN_IN;
            code = "SIGN_IN_REQUIRED";

        } else if (error instanceof IllegalStateException) {
            problem = Problem.SETUP;
            code = "IllegalStateException";
        }

        reportError(operation, problem, code, error, forWrite);
    }

    /**
     * Turns a game-side name into a Play Games id, or null when the name is null, unknown, or maps
     * to an empty string.
     */
    public final String resolveId(String prefix, String name) {
        if (name == null) return null;
        // Only the exact prefix `"leaderboard_"` selects the leaderboard table. Any other prefix,
        // such as `"achievement_"`, searches achievements.
        Integer id = ("leaderboard_".equals(prefix) ? leaderboardIds : achievementIds).get(name);
        if (id == null) return null;
        String out = launcher.getString(id);
        // An empty resource string counts as unset, so callers treat that entry like an unknown
        // name.
        return out.isEmpty() ? null : out;
    }

    // Starts the shared Play Games session once per process and registers its lifecycle watchers.
    public final void initGames() {
        // This flag is per instance. The process-wide guard is the `sessionRef` check below.
        if (initialized) return;
        initialized = true;

        Context context = this.launcher.getApplicationContext();

        // Fails fast if the launcher has no application context yet.
        Preconditions.checkState(context != null);

        AtomicReference sessionRef = GamesManager.sessionRef;

        // Double-checked creation: the check is repeated under the lock, so two threads racing
        // here build only one session.
        if (sessionRef.get() == null) {

            synchronized (sessionRef) {

                if (sessionRef.get() == null) {

                    // Falls back to casting the context itself when it reports no application
                    // context.
                    Application application = context.getApplicationContext() != null ? (Application) context.getApplicationContext() :
                                              (Application) context;

                    AtomicReference holderRef = AppHolder.current;
                    AppHolder appHolder = (AppHolder) holderRef.get();

                    if (appHolder == null) {

                        AuthSessionManager manager = SharedManagerProvider.getOrCreateManager(application);
                        AppHolder holder = new AppHolder(application, manager);

                        // Spins until this thread installs its holder, or another thread has
                        // already stored one. Either way, the stored holder is the one used below.
                        while (!holderRef.compareAndSet(null, holder) && holderRef.get() == null) {}

                        appHolder = (AppHolder) holderRef.get();
                        Preconditions.checkNotNull(appHolder);

                    }

                    ActivityTracker activityTracker = ActivityTracker.getInstance(application);
                    TaskBase sdkCompat;
                    // Below API level N_MR1, a `PlaceholderTask` takes the place of the SDK
                    // compatibility provider.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                        sdkCompat = new PlaceholderTask();
                    } else {
                        sdkCompat = new SdkCompatProvider(context);
                    }

                    GamesManager session = new GamesManager(application, appHolder, activityTracker, sdkCompat);

                    // The session is published before the helpers start and the callbacks are
                    // registered, all while the lock is still held.
                    sessionRef.set(session);

                    sdkCompat.start();

                    GamesStatusHelper.log("AutomaticGamesAuthenticator",
                            "startWatching()");

                    AppModule module = appHolder.module;

                    // The `registered` flags keep repeated setup from adding the same lifecycle
                    // callbacks to the application twice.
                    if (!module.registered) {
                        module.application.registerActivityLifecycleCallbacks(module);
                        module.registered = true;
                    }

                    // The tracker's own lock guards its flag, since the tracker may be shared
                    // outside this session lock.
                    synchronized (activityTracker.lock) {

                        if (!activityTracker.registered) {
                            activityTracker.application.registerActivityLifecycleCallbacks(activityTracker.lifecycleCallbacks);
                            activityTracker.registered = true;
                        }

                    }
                }

            }
        }

        // Set on every first call per instance, even when another instance already created the
        // session.
        GamesManager.started = true;
    }

    @Override
    public final void submitScore(String leaderboard, long score) {
        // An unknown leaderboard name or a signed-out state drops the score without any error.
        String id = resolveId("leaderboard_", leaderboard);

        if (!isAvailable() || id == null) return;

        GamesManager.requireStarted();
        GamesApiCaller.forApplication(GamesManager.currentApplication()).executeCall(new LeaderboardSubmit(id, score, 1));
    }

    @Override
    public final void showAchievements(String name) {
        String id = resolveId("achievement_", name);

        if (!isAvailable() || id == null) return;

        GamesManager.requireStarted();
        // The achievement id is sent with `AchievementUnlock` mode 4. The call's result is not
        // observed.
        GamesApiCaller.forApplication(GamesManager.currentApplication()).executeCall(new AchievementUnlock(4, id));
    }

    @Override
    public final void signOut() {
        // When Play Games is off, `runAfterSignIn` first switches the setting on, then shows the
        // list in mode 0.
        if (!GateSettings.playGames.get()) {
            runAfterSignIn(new ShowListTask(this, "leaderboards", 0));
            return;
        }

        runOnUiThread(new ShowListTask(this, "leaderboards", 1));
    }

    @Override
    public final void signIn() {
        if (!GateSettings.playGames.get()) {
            runAfterSignIn(new ShowListTask(this, "achievements", 0));
            return;
        }

        runOnUiThread(new ShowListTask(this, "achievements", 1));
    }

    @Override
    public final void fetchName(final Name callback) {
        runOnUiThread(new DeferredAction2(2, this, callback));
    }

    @Override
    public final void unlockAchievement(int steps, String name) {
        String id = resolveId("achievement_", name);

        // Unknown names, signed-out state and non-positive step counts are ignored. For example,
        // `steps` = 0 does nothing.
        if (!isAvailable() || id == null || steps <= 0) return;

        GamesManager.requireStarted();
        GamesApiCaller.forApplication(GamesManager.currentApplication()).executeCall(new PermissionRequester(steps, 0, id));
    }

    @Override
    public final void postToGameThread(Runnable task) {
        if (!GateSettings.playGames.get()) {
            // With Play Games off, a null task is dropped and anything else is relayed straight to
            // the game thread.
            if (task == null) return;
            Game.runOnGameThread(new RunnableRelay(1, task));
            return;
        }

        runOnUiThread(new PostRunnableTask(this, task, 0));
    }

    @Override
    public final void runAfterSignIn(Runnable task) {
        // Turns the setting on before posting the task, so `isAvailable()` then depends only on
        // `signedIn`.
        GateSettings.playGames.set(true);

        runOnUiThread(new PostRunnableTask(this, task, 1));
    }

    @Override
    public final void requestSignIn(final PlayGamesCallback callback) {
        runOnUiThread(new DeferredAction2(1, this, callback));
    }

    @Override
    public final void loadProgress(final String saveName, final Loaded callback) {
        // Like `uploadProgress`, the work is deferred until the connection task completes, whether
        // it succeeded or not.
        PendingTask boolean1 = playTask;
        ScheduledDelivery scheduledDelivery = new ScheduledDelivery(this, callback, saveName, 1);
        boolean1.addOnCompleteListener(scheduledDelivery);
    }

    @Override
    public final void uploadProgress(final String saveName, final byte[] data, final Result callback) {
        PendingTask boolean1 = playTask;
        SignInCallback signInCallback = new SignInCallback(this, callback, saveName, data);
        boolean1.addOnCompleteListener(signInCallback);
    }

    @Override
    public final void saveProgress(String progress, LinkedHashMap save) {
        // Nothing is recorded while signed out or with Play Games off.
        boolean enrolled = isAvailable();
        if (!enrolled) return;

        TaskHolder propertiesBuilder = new TaskHolder(progress);
        Bundle properties = (Bundle) propertiesBuilder.second;

        for (Map.Entry entry : (Set<Map.Entry>) save.entrySet()) {
            Object value = entry.getValue();
            String key = (String) entry.getKey();

            // Booleans are stored as booleans and numbers as longs. For example, 2.7 is stored as
            // 2.
            if (value instanceof Boolean) {
                propertiesBuilder.validateParamKey(key);
                properties.putBoolean(key, ((Boolean) value).booleanValue());

            } else if (value instanceof Number) {
                propertiesBuilder.validateParamKey(key);
                properties.putLong(key, ((Number) value).longValue());

            } else {
                // Any other value is stored as its string form, so a null value becomes `"null"`.
                String stringValue = String.valueOf(value);

                propertiesBuilder.validateParamKey(key);

                // One value over 1024 characters aborts the whole save. Entries already added are
                // dropped and nothing is sent.
                boolean withinLimit = stringValue.length() <= 1024;
                if (!withinLimit) {
                    Logger2.fail("Property's string value cannot exceed 1024 characters.");
                    return;
                }

                properties.putString(key, stringValue);
            }
        }

        GamesManager.requireStarted();
        GamesApiCaller gamesApiCaller = GamesApiCaller.forApplication(GamesManager.currentApplication());

        // The event is stamped with `elapsedRealtime`, the time since boot, rather than wall-clock
        // time.
        ProgressSave game = new ProgressSave(SystemClock.elapsedRealtime(), (String) propertiesBuilder.first, properties);
        gamesApiCaller.executeCall(new SaveResultTask(game));

        // The flush is queued after the save on the same caller.
        gamesApiCaller.executeCall(AccountTasks.flushEvents);
    }

    /**
     * Receives the result of opening a snapshot; both values may be null.
     * @param result The opened save, if any
     * @param error The failure, if any
     */
    public interface Opened {
        void onOpened(BufferPair result, Exception error);
    }
}
