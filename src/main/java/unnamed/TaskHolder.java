/*
 * A multipurpose holder in which the integer type, set by each constructor, decides what the
 * untyped first and second fields hold. Each method casts those fields to what its own role needs,
 * so it works only on an instance built by the matching constructor. The roles include a sound
 * pool with a registry of music players, an HTTP sender backed by a thread pool, a lazily opened
 * preferences editor, a named event with a parameter Bundle, a transport logger paired with a base
 * event message, and a cached backend-name registry. Only removeListener, accept, get and toString
 * switch on type; the other methods assume the caller picked the right instance.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.util.SparseIntArray;

import at.solmerel.gate.android.AndroidLauncher;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.utils.GdxRuntimeException;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskHolder implements Disposable, Initializable, Drawable, Computable, Reportable, Handler, Provider {

    /**
     * Set once per constructor. removeListener tests for 14, accept for 24, get for 6 and toString
     * for 8 and 9; every other method ignores it.
     */
    public final int type;
    /**
     * Their contents depend on the constructor used; see each constructor for the layout it sets
     * up.
     */
    public Object first, second;

    public TaskHolder(AndroidLauncher context, LaunchConfig options, int type) {
        this.type = type;
        // In the audio layout, second is the list of PlayerHandle that newPlayer adds to and that
        // dispose and resume walk, and first is a SoundPool that plays at most 16 streams at once.
        switch (type) {
            case 4:
                this.second = new ArrayList<PlayerHandle>();

                AudioAttributes audioAttr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                this.first = new SoundPool.Builder()
                    .setAudioAttributes(audioAttr)
                    .setMaxStreams(16)
                    .build();
                AudioManager am = (AudioManager) context.
                    getSystemService(Context.AUDIO_SERVICE);
                // Hardware volume keys in this activity then adjust the music stream.
                context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                break;
            // Any other type builds the HTTP sender: first keeps the launcher, and second is the
            // GlState that performRequest reads.
            default:
                this.first = context;
                GlState httpSender = new GlState();
                SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
                PoolThreadFactory threadFactory = new PoolThreadFactory(1);
                threadFactory.counter = new AtomicInteger();
                // With zero core threads, an unbounded maximum and a SynchronousQueue, each
                // submitted request goes to an idle thread or a new one and is never queued.
                // Threads idle for 60 seconds exit.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                        queue, threadFactory);
                httpSender.executor = executor;
                executor.allowCoreThreadTimeOut(false);
                // These maps are keyed by request and hold its connection, listener and submitted
                // future. performRequest fills them.
                httpSender.connections = new RequestMap();
                httpSender.callbacks = new RequestMap();
                httpSender.futures = new RequestMap();
                this.second = httpSender;
                break;
        }
    }

    public TaskHolder(int type) {
        this.type = type;
        switch (type) {
            case 16:
                this.first = new SparseIntArray();
                this.second = Placeholder.INSTANCE;
                break;
            // These are two synchronized weak-keyed maps that notifyCompletion snapshots. Keys no
            // longer reachable elsewhere can drop out on their own.
            default:
                this.first = Collections.synchronizedMap(new WeakHashMap<>());
                this.second = Collections.synchronizedMap(new WeakHashMap<>());
        }
    }

    /**
     * Type 9: second is the described object, and first collects the "name=value" strings that
     * appendKeyValue adds and toString prints.
     */
    public TaskHolder(Object target) {
        this.type = 9;
        Preconditions.checkNotNull(target);
        this.second = target;
        this.first = new ArrayList();
    }

    /**
     * Type 11 holds only a Histogram with zero count and sum and the given bounds; first stays
     * null.
     */
    public TaskHolder(int minInt, int maxInt) {
        this.type = 11;
        Histogram histogram = new Histogram();
        histogram.count = 0;
        histogram.sum = 0;
        histogram.min = minInt;
        histogram.max = maxInt;
        this.second = histogram;
    }

    public TaskHolder(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Type 25 keeps the record and flags that the default branch of accept writes into a parcel.
     */
    public TaskHolder(Sink sink, ComponentRecord record, OptionalFlags flags) {
        this.type = 25;
        this.first = record;
        this.second = flags;
    }

    public TaskHolder(String name, ClockBase clock, ServiceHub hub) {
        this.type = 2;
        this.second = name;
        this.first = clock;
    }

    public TaskHolder(int type, boolean flag) {
        this.type = type;
    }

    public TaskHolder(Object second, Object first, int type, boolean flag) {
        this.type = type;
        this.second = second;
        this.first = first;
    }

    public TaskHolder(TaskSource source) {
        this.type = 10;
        this.second = new ArrayDeque<>();
        this.first = source;
    }

    /**
     * Type 5: second starts as null, which getBackendFactory reads as "registry not loaded yet"
     * and then fills with the parsed map.
     */
    public TaskHolder(Context context) {
        this.type = 5;
        this.second = null;
        this.first = context;
    }

    /**
     * Builds the entry by string concatenation, so value 3 with name "count" gives "count=3" and a
     * null value gives "count=null". Note that the value comes first in the parameter order.
     */
    public void appendKeyValue(Object value, String name) {
        String property = name + "=" + value;
        ((ArrayList) this.first).add(property);
    }

    /**
     * Opens one editor from the SharedPreferences in first and keeps it in second. All puts until
     * the next commit go into that same editor.
     */
    public void ensureEditor() {
        if (this.second == null) {
            this.second = ((SharedPreferences) this.first).edit();
        }
    }

    public void putBoolean(String name, boolean property) {
        this.ensureEditor();
        ((SharedPreferences.Editor) this.second).putBoolean(name, property);
    }

    public void putString(String name, String property) {
        this.ensureEditor();
        ((SharedPreferences.Editor) this.second).putString(name, property);
    }

    /**
     * apply writes asynchronously. Clearing second makes the next put open a fresh editor. If
     * nothing was put since the last commit, this does nothing.
     */
    public void commit() {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.second;
        if (editor != null) {
            editor.apply();
            this.second = null;
        }
    }

    /**
     * Type 21: first is the base EventMessage that every log method merges into its batch, and
     * second is the BillingLogger. If runtime setup, factory lookup or the encoding check throws,
     * the logger is still stored, but with initFailed set and no service.
     */
    public TaskHolder(Context context, EventMessage message) {
        this.type = 21;
        BillingLogger logger = new BillingLogger();
        try {
            TransportRuntime.initialize(context);
            MultiHolder factory = TransportRuntime.getInstance().getFactory(BackendDestination.DEFAULT);

            Encoding encoding = new Encoding("proto");
            // the billing log message goes out as its bytes
            Transform transform = value -> ((SerializableMessage) value).toByteArray();
            // The factory's primary slot holds the supported encodings. Its secondary and tertiary
            // slots are passed, along with the encoding and the byte transform, into the logger's
            // service.
            Set supported = (Set) factory.primary;
            if (supported.contains(encoding)) {
                logger.service = new MultiHolder((TransportEvent) factory.secondary, encoding, transform, (Pipeline) factory.tertiary);
            } else {
                // This exception is caught just below, so an unsupported encoding only sets
                // initFailed.
                throw new IllegalArgumentException(
                        String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                                encoding,
                                supported));
            }
        } catch (Throwable t) {
            logger.initFailed = true;
        }
        this.second = logger;
        this.first = message;
    }

    /**
     * Type 12: the name must be 1 to 100 characters. Otherwise Log2.fail runs and then "throw
     * null" raises a NullPointerException, so the constructor never completes; for example, a
     * 101-character name fails. second is the Bundle of parameters.
     */
    public TaskHolder(String eventName) {
        this.type = 12;
        this.second = new Bundle();
        if (eventName.isEmpty()) {
            Log2.fail(
                    "eventName cannot be empty");
            throw null;
        } else if (eventName.length() > 100) {
            Log2.fail(
                    "eventName cannot be longer than 100 characters");
            throw null;
        } else {
            this.first = eventName;
        }
    }

    /**
     * Checks only and adds nothing. The key must be non-null and 1 to 100 characters, and a new
     * key may not push the Bundle past 25 entries. With 25 parameters, replacing an existing key
     * passes, but a new key reaches Log2.fail.
     */
    public void validateParamKey(String key) {
        Preconditions.checkNotNull(key, "Key cannot be null.");
        if (!key.isEmpty()) {
            if (key.length() <= 100) {
                Bundle params = (Bundle) this.second;
                if (!params.containsKey(key) && params.size() >= 25) {
                    Log2.fail("Cannot add more than 25 properties.");
                }
                return;
            }
            Log2.fail("Key cannot exceed 100 characters.");
            return;
        }
        Log2.fail("Key cannot be empty.");
    }

    /**
     * Logs the event with the base message in first. The catch here also covers first not being an
     * EventMessage, since logEvent catches its own failures.
     */
    public void logSafely(LogEvent event) {
        try {
            logEvent(event, (EventMessage) this.first);
        } catch (Throwable t) {
            Logs.error("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * The code change is written back into first, so later calls carry it. The duration goes only
     * into this one message, and 0 nanoseconds leaves the duration unset.
     */
    public void logEventWithDuration(LogEvent event, int durationId, long durationNanos) {
        try {
            EventMessageBuilder eventBuilder1 = (EventMessageBuilder) ((EventMessage) this.first).toBuilder();
            // Every setter on a builder's instance in this file is preceded by copyOnWrite on that
            // builder; keep that order when adding setters.
            eventBuilder1.copyOnWrite();
            EventMessage.setCode((EventMessage) eventBuilder1.instance, durationId);
            EventMessage eventMessage = (EventMessage) eventBuilder1.build();
            this.first = eventMessage;
            if (durationNanos != 0L) {
                EventMessageBuilder eventBuilder2 = (EventMessageBuilder) eventMessage.toBuilder();
                eventBuilder2.copyOnWrite();
                EventMessage.setDuration((EventMessage) eventBuilder2.instance, durationNanos);
                eventMessage = (EventMessage) eventBuilder2.build();
            }
            logEvent(event, eventMessage);
        } catch (Throwable t) {
            Logs.error("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * Rebuilds the event with its payload's enabled flag set to isForReplacement. If that rebuild
     * fails, nothing is logged. Unlike logEventWithDuration, first is not changed.
     */
    public void logEventWithFlag(LogEvent event, long durationNanos, boolean isForReplacement) {
        LogEvent builtLogEvent;
        try {
            LogEventBuilder eventBuilder = (LogEventBuilder) event.toBuilder();
            ErrorDelegate flagsBuilder = (ErrorDelegate) event.getPayload().toBuilder();
            flagsBuilder.copyOnWrite();
            FlagPayload.setEnabled((FlagPayload) flagsBuilder.instance, isForReplacement);
            eventBuilder.copyOnWrite();
            LogEvent.setFlags((LogEvent) eventBuilder.instance, (FlagPayload) flagsBuilder.build());
            builtLogEvent = (LogEvent) eventBuilder.build();
        } catch (Throwable t) {
            Logs.error("BillingLogger", "Unable to log.", t);
            return;
        }
        EventMessage eventMessage = (EventMessage) this.first;
        try {
            if (durationNanos != 0L) {
                EventMessageBuilder eventBuilder1 = (EventMessageBuilder) eventMessage.toBuilder();
                eventBuilder1.copyOnWrite();
                EventMessage.setDuration((EventMessage) eventBuilder1.instance, durationNanos);
                eventMessage = (EventMessage) eventBuilder1.build();
            }
            logEvent(builtLogEvent, eventMessage);
        } catch (Throwable t) {
            Logs.error("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * Applies both steps. The new code is stored in first before the flag is built, so the stored
     * code stays changed even if flag building fails and nothing is logged.
     */
    public void logEventWithDurationAndFlag(LogEvent event, int durationId, long durationNanos, boolean isForReplacement) {
        LogEvent builtLogEvent;
        try {
            EventMessageBuilder eventBuilder1 = (EventMessageBuilder) ((EventMessage) this.first).toBuilder();
            eventBuilder1.copyOnWrite();
            EventMessage.setCode((EventMessage) eventBuilder1.instance, durationId);
            this.first = (EventMessage) eventBuilder1.build();
            LogEventBuilder eventBuilder2 = (LogEventBuilder) event.toBuilder();
            ErrorDelegate flagsBuilder = (ErrorDelegate) event.getPayload().toBuilder();
            flagsBuilder.copyOnWrite();
            FlagPayload.setEnabled((FlagPayload) flagsBuilder.instance, isForReplacement);
            eventBuilder2.copyOnWrite();
            LogEvent.setFlags((LogEvent) eventBuilder2.instance, (FlagPayload) flagsBuilder.build());
            builtLogEvent = (LogEvent) eventBuilder2.build();
        } catch (Throwable t) {
            Logs.error("BillingLogger", "Unable to log.", t);
            return;
        }
        EventMessage eventMessage = (EventMessage) this.first;
        try {
            if (durationNanos != 0L) {
                EventMessageBuilder eventBuilder1 = (EventMessageBuilder) eventMessage.toBuilder();
                eventBuilder1.copyOnWrite();
                EventMessage.setDuration((EventMessage) eventBuilder1.instance, durationNanos);
                eventMessage = (EventMessage) eventBuilder1.build();
            }
            logEvent(builtLogEvent, eventMessage);
        } catch (Throwable t) {
            Logs.error("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * Sends one batch made of the base message plus the given source.
     */
    public void logSourceTimestamp(SourceTimestamp source) {
        try {
            BillingLogger logger = (BillingLogger) this.second;
            EventBatchBuilder builder = EventBatch.newBuilder();
            builder.mergeEvent((EventMessage) this.first);
            builder.copyOnWrite();
            EventBatch.setSource((EventBatch) builder.instance, source);
            logger.log((EventBatch) builder.build());
        } catch (Throwable t) {
            Logs.error("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * A null extras logs nothing.
     */
    public void logNullableEvent(EventExtras extras) {
        if (extras == null) {
            return;
        }
        try {
            EventBatchBuilder builder = EventBatch.newBuilder();
            builder.mergeEvent((EventMessage) this.first);
            builder.copyOnWrite();
            EventBatch.setExtras((EventBatch) builder.instance, extras);
            ((BillingLogger) this.second).log((EventBatch) builder.build());
        } catch (Throwable t) {
            Logs.error("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * Every event-logging method above ends here. A null event is dropped. Otherwise the message
     * and event are merged into one batch and handed to the logger in second.
     */
    public void logEvent(LogEvent event, EventMessage message) {
        if (event == null) {
            return;
        }
        try {
            EventBatchBuilder builder = EventBatch.newBuilder();
            builder.mergeEvent(message);
            builder.copyOnWrite();
            EventBatch.setEvent((EventBatch) builder.instance, event);
            EventBatch batch = (EventBatch) builder.build();
            ((BillingLogger) this.second).log(batch);
        } catch (Throwable t) {
            Logs.error("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * Unlike logEvent, there is no null check on the span here.
     */
    public void logMetric(SpanMessage span, EventMessage message) {
        try {
            EventBatchBuilder builder = EventBatch.newBuilder();
            builder.mergeEvent(message);
            builder.copyOnWrite();
            EventBatch.setMetric((EventBatch) builder.instance, span);
            ((BillingLogger) this.second).log((EventBatch) builder.build());
        } catch (Throwable t) {
            Logs.error("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * Type 14: second is another TaskHolder, and this holder's TaskSource in first is removed from
     * that holder's map in its second. Otherwise first is a ListenerHolder, and the source in
     * second leaves its list under the holder's lock.
     */
    @Override
    public void removeListener(PendingTask task) {
        switch (this.type) {
            case 14:
                ((Map) ((TaskHolder) this.second).second).remove((TaskSource) this.first);
                break;
            default:
                ListenerHolder holder = (ListenerHolder) this.first;
                TaskSource source = (TaskSource) this.second;
                synchronized (holder.lock) {
                    holder.listeners.remove(source);
                }
        }
    }

    /**
     * Internal files are opened through an asset descriptor with its offset and length; other
     * files are opened by path. prepare runs synchronously. The handle is added to the list in
     * second under its lock, so dispose and resume see it. On any failure the player is released
     * and a GdxRuntimeException is thrown.
     */
    public PlayerHandle newPlayer(FontFile file) {
        MediaPlayer mp = new MediaPlayer();
        AudioAttributes aa = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributes.USAGE_GAME)
            .build();
        mp.setAudioAttributes(aa);
        if (file.type() == FileType.Internal) {
            AssetFileDescriptor assetDescriptor = null;
            try {
                assetDescriptor = file.openAssetDescriptor();
                mp.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
                assetDescriptor.close();
                // Nulling it stops the catch block from closing the descriptor a second time if
                // prepare fails.
                assetDescriptor = null;
                mp.prepare();
                PlayerHandle audio = new PlayerHandle(this, mp);
                ArrayList<PlayerHandle> playerHandles = ((ArrayList<PlayerHandle>) this.second);
                synchronized (playerHandles) {
                    ((ArrayList<PlayerHandle>) this.second).add(audio);
                }
                return audio;
            } catch (Exception ex) {
                mp.release();
                if (assetDescriptor != null) {
                    try {
                        assetDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
                throw new GdxRuntimeException("Error loading audio file: " + file
                    + "\nNote: Internal audio files must be placed in the assets directory.", ex);
            }
        } else {
            try {
                mp.setDataSource(file.file().getPath());
                mp.prepare();
                PlayerHandle audio = new PlayerHandle(this, mp);
                ArrayList<PlayerHandle> playerHandles = ((ArrayList<PlayerHandle>) this.second);
                synchronized (playerHandles) {
                    ((ArrayList<PlayerHandle>) this.second).add(audio);
                }
                return audio;
            } catch (Exception ex) {
                mp.release();
                throw new GdxRuntimeException("Error loading audio file: " + file, ex);
            }
        }
    }

    /**
     * The sound is loaded into the pool in first with priority 1, and the returned sound id is
     * wrapped in a SoundHandle. The internal branch catches only IOException; the path branch
     * catches any Exception.
     */
    public SoundHandle loadSoundEffect(FontFile file) {
        SoundPool sp = (SoundPool) this.first;
        if (file.type() == FileType.Internal) {
            try {
                AssetFileDescriptor assetDescriptor = file.openAssetDescriptor();
                SoundHandle sound = new SoundHandle(sp, sp.load(assetDescriptor, 1));
                assetDescriptor.close();
                return sound;
            } catch (IOException ex) {
                throw new GdxRuntimeException("Error loading audio file: " + file
                    + "\nNote: Internal audio files must be placed in the assets directory.", ex);
            }
        } else {
            try {
                return new SoundHandle(sp, sp.load(file.file().getPath(), 1));
            } catch (Exception ex) {
                throw new GdxRuntimeException("Error loading audio file: " + file, ex);
            }
        }
    }

    /**
     * Disposes a copy of the player list, so the loop is unaffected if disposing a handle changes
     * the list. The pool is released afterwards.
     */
    @Override
    public void dispose() {
        synchronized ((ArrayList) this.second) {
            ArrayList handles = new ArrayList<>((ArrayList) this.second);
            int size = handles.size();
            int i = 0;
            while (i < size) {
                Object handle = handles.get(i);
                i++;
                ((PlayerHandle) handle).dispose();
            }
        }
        ((SoundPool) this.first).release();
    }

    /**
     * Restarts only the players flagged as playing before, then lets the SoundPool resume the
     * streams it auto-paused.
     */
    public void resume() {
        synchronized ((ArrayList) this.second) {
            for (int i = 0; i < ((ArrayList) this.second).size(); i++) {
                if (((PlayerHandle) ((ArrayList) this.second).get(i)).wasPlaying) {
                    ((PlayerHandle) ((ArrayList) this.second).get(i)).play();
                }
            }
        }
        ((SoundPool) this.first).autoResume();
    }

    /**
     * Removes this holder from the list in second, under that list's lock.
     */
    public void unregister() {
        synchronized ((ArrayList) this.second) {
            ((ArrayList) this.second).remove(this);
        }
    }

    /**
     * Each call builds a new client from the context reached through first and the config supplied
     * by the provider in second.
     */
    public Object buildRequest() {
        Context context = ((ContextHolder) ((InstanceHolder) this.first).instance).context;
        Object config = ((Provider) this.second).get();
        return new RequestClient(context, (RequestConfig) config);
    }

    /**
     * A successful task's result is returned as it is. Otherwise a new AdInfo is built from the
     * converted first and second values, with Holder.EMPTY in the other two slots.
     */
    @Override
    public Object producePair(PendingTask localFuture) {
        Value systemResult = (Value) this.first;
        Value timeoutResult = (Value) this.second;
        final boolean successful = localFuture.isSuccessful();
        if (successful) {
            return (AdInfo) localFuture.getResult();
        }
        Holder localHolder = Converter.convert(systemResult);
        Holder timeoutHolder = Holder.EMPTY;
        return new AdInfo(localHolder, timeoutHolder, Converter.convert(timeoutResult), timeoutHolder);
    }

    // Looks up the backend factory class registered for the given name in the
    // "backend:" meta-data entries of TransportBackendDiscovery.
    public CctBackendFactory getBackendFactory(String name) {
        // Loads the registry once and caches it in second; a failed lookup caches an empty map, so
        // it is not retried. Flag 128 is PackageManager.GET_META_DATA. For example, key
        // "backend:a.b.Factory" with value "cct, x" maps both "cct" and "x" to "a.b.Factory"; a
        // later key naming the same backend overwrites an earlier one.
        if (this.second == null) {
            Context context = (Context) this.first;
            Bundle bundle;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    bundle = null;
                } else {
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                            TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        bundle = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                bundle = null;
            }
            Map backends;
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                backends = Collections.EMPTY_MAP;
            } else {
                HashMap found = new HashMap<>();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value instanceof String && key.startsWith("backend:")) {
                        // The limit of -1 keeps trailing empty pieces, so "a,,b," splits into four
                        // parts. The empty parts are then skipped, leaving a and b.
                        String[] backendNames = ((String) value).split(",", -1);
                        for (String backendName : backendNames) {
                            String trimmed = backendName.trim();
                            if (!trimmed.isEmpty()) {
                                found.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                backends = found;
            }
            this.second = backends;
        }
        String className = (String) ((Map) this.second).get(name);
        if (className == null) {
            return null;
        }
        // The class is created through its no-argument constructor. Each failure caught below is
        // logged, and the method falls through to return null.
        try {
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class)
                    .getDeclaredConstructor(null).newInstance(null);
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
        }
        return null;
    }

    /**
     * RecordState as an HTTP request: name is the URL, title the method, summary the body (the
     * query for GET and HEAD), subMap the headers, version the timeout in ms.
     */
    public void performRequest(RecordState request, LifecycleListener listener) {
        // The GlState built by the launcher constructor.
        final GlState httpSender = (GlState) this.second;

        // Without a URL, the listener is told it is done and nothing is sent.
        if (request.name == null) {
            new GdxRuntimeException("can't process a HTTP request without URL set");
            listener.onReady();
            return;
        }

        try {
            boolean hasBody;
            boolean hasResponse = true;
            String method = request.title;
            final boolean post = method.equalsIgnoreCase("POST");
            final boolean put = method.equalsIgnoreCase("PUT");
            final boolean patch = method.equalsIgnoreCase("PATCH");
            // Only POST, PUT and PATCH write a body. HEAD is the only method that reads no
            // response.
            hasBody = post || put || patch;
            final boolean get = method.equalsIgnoreCase("GET");
            final boolean head = method.equalsIgnoreCase("HEAD");
            if (head) {
                hasResponse = false;
            }
            final String query = request.summary != null && !"".equals(request.summary) ? "?".concat(request.summary) : "";

            final URL url = new URL(get || head ? request.name + query : request.name);
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setDoOutput(hasBody);
            connection.setDoInput(hasResponse);
            connection.setRequestMethod(method);
            // This static setter changes redirect handling for every HttpURLConnection in the
            // process, not just this one.
            HttpURLConnection.setFollowRedirects(true);

            // The connection and listener are registered under the sender's lock before the task
            // is submitted.
            synchronized (httpSender) {
                ((RequestMap) httpSender.connections).put(request, connection);
                ((RequestMap) httpSender.callbacks).put(request, listener);
            }
            for (Map.Entry header : (Set<Map.Entry>) request.subMap.entrySet()) {
                connection.addRequestProperty((String) header.getKey(), (String) header.getValue());
            }
            // The same value in milliseconds bounds both connecting and reading; 0 means no
            // timeout.
            connection.setConnectTimeout(request.version);
            connection.setReadTimeout(request.version);
            ((RequestMap) httpSender.futures).put(request, ((ThreadPoolExecutor) httpSender.executor).submit(
                new RequestTask(httpSender, hasBody, request, connection, listener)));
        } catch (Exception e) { // handle synchronously
            // Any setup failure, such as a malformed URL or a null method reaching
            // equalsIgnoreCase, ends here. finishRequest runs even if onReady throws.
            try {
                listener.onReady();
            } finally {
                httpSender.finishRequest(request);
            }
        }
    }

    /**
     * Both maps are copied under their own locks, so they can change while the copies are walked.
     * An entry qualifies when result is true or its value is true. The first qualifying entry in
     * the first map calls Log2.finish and returns, and then the second map is not visited. If none
     * qualifies, each qualifying source in the second map receives a CompletionResult; for
     * example, with result false and {s1:true, s2:false}, only s1 receives it.
     */
    public void notifyCompletion(boolean result, Status response) {
        final HashMap sTaskCompletionListeners;
        final HashMap sVoidTaskCompletionListeners;

        synchronized ((Map) this.first) {
            sTaskCompletionListeners = new HashMap<>((Map) this.first);
        }
        synchronized ((Map) this.second) {
            sVoidTaskCompletionListeners = new HashMap<>((Map) this.second);
        }

        for (Map.Entry entry : (Set<Map.Entry>) sTaskCompletionListeners.entrySet()) {
            if (!result) {
                if (!(Boolean) entry.getValue()) {
                    continue;
                }
            }

            Log2.finish();
            return;
        }

        for (Map.Entry entry : (Set<Map.Entry>) sVoidTaskCompletionListeners.entrySet()) {
            if (!result) {
                if (!(Boolean) entry.getValue()) {
                    continue;
                }
            }
            ((TaskSource) entry.getKey()).setResult(new CompletionResult(response));
        }
    }

    /**
     * The receiving side reads the parcel in write order: the callback binder first, then the
     * parcelables. Type 24 sends transaction 2 with the sign-in step; the default sends
     * transaction 4 with the record and flags.
     */
    @Override
    public void accept(Object request, Object responseObserver) {
        TaskSource taskCompletionSource = (TaskSource) responseObserver;
        switch (this.type) {
            case 24: {
                InterfaceProxy proxy = ((ServiceClient) request).getService();
                GamesCallbackStub2 callback = new GamesCallbackStub2((TaskSource) this.first, taskCompletionSource);
                SignInStep stepInfo = (SignInStep) this.second;
                final Parcel parcel = proxy.createRequestParcel();
                parcel.writeStrongBinder(callback);
                ParcelUtils.writeParcelable(parcel, stepInfo);
                proxy.transactVoid(parcel, 2);
                break;
            }

            default: {
                InterfaceProxy clientStub = ((ServiceClient) request).getService();
                ResultStub callback = new ResultStub(taskCompletionSource, 1);
                ComponentRecord comp = (ComponentRecord) this.first;
                OptionalFlags options = (OptionalFlags) this.second;
                Parcel parcel2 = clientStub.createRequestParcel();
                parcel2.writeStrongBinder(callback);
                ParcelUtils.writeParcelable(parcel2, comp);
                ParcelUtils.writeParcelable(parcel2, options);
                clientStub.transactVoid(parcel2, 4);
            }
        }
    }

    /**
     * Sends one batch made of the base message plus the payload.
     */
    public void logEventPayload(Payload payload) {
        try {
            EventMessage eventMessage = (EventMessage) this.first;
            EventBatchBuilder eventBatchBuilder1 = EventBatch.newBuilder();
            eventBatchBuilder1.mergeEvent(eventMessage);
            eventBatchBuilder1.copyOnWrite();
            EventBatch.setPayload((EventBatch) eventBatchBuilder1.instance, payload);
            EventBatch eventBatch = (EventBatch) eventBatchBuilder1.build();
            BillingLogger transportLogger = (BillingLogger) second;
            transportLogger.log(eventBatch);
        } catch (Throwable t) {
            Logs.error("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * Builds a new object on each call. Type 6 gives a BackendRegistry from the context and the
     * provider's holder. Any other type gives an EventStore.
     */
    @Override
    public Object get() {
        switch (this.type) {
            case 6:
                BackendRegistry registry = new BackendRegistry((Context) ((InstanceHolder) this.first).instance,
                        (MultiHolder) ((InstanceHolder) this.second).get());
                return registry;
            default:
                ServiceHub hub = new ServiceHub(26);
                ServiceHub timeAppCallback = new ServiceHub(25);
                // first gives the store's schema (the events database), second the package name
                EventStore eventStore = new EventStore(hub, timeAppCallback, StoreConfig.DEFAULT, ((InstanceSource) this.first).get(), (InstanceSource) this.second);
                return eventStore;
        }
    }

    @Override
    public String toString() {
        // Type 8 prints "first=second". Type 9 prints, for example, "Foo{a=1, b=2}", or "Foo{}"
        // for an empty list. Any other type falls back to Object's form.
        switch (this.type) {
            case 8:
                return first + "=" + second;
            case 9:
                final StringBuilder stringBuilder = new StringBuilder(100);
                stringBuilder.append(this.second.getClass().getSimpleName()).append('{');
                final ArrayList<String> arrayList = (ArrayList<String>) this.first;
                for (int i = 0, size = arrayList.size(); i < size; ++i) {
                    stringBuilder.append(arrayList.get(i));
                    if (i < size - 1) {
                        stringBuilder.append(", ");
                    }
                }
                return stringBuilder.append('}').toString();

            default:
                return super.toString();
        }
    }
}
