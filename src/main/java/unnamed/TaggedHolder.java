/*
 * Multi-purpose holder: the int kind records which constructor built it, and the single Object
 * payload is cast by each method to the type that method needs. Those types include a service
 * client, a class-to-pool map, a pair of type registries, a clipboard manager, a view, a shortcut
 * manager, an output writer and a profile-install receiver. A method whose cast does not match the
 * payload throws ClassCastException, so each method works only on holders made by the matching
 * constructor. getInstance lazily creates one shared kind-0 holder with a null payload.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ShortcutManager;
import android.graphics.Insets;
import android.os.Build;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import androidx.profileinstaller.ProfileInstallReceiver;

import at.solmerel.gate.android.AndroidLauncher;

import com.badlogic.gdx.utils.Pool;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

public class TaggedHolder implements StatusHandler, EventHandler, Initializable, ValueSource, RemoteCallable, ValueCallback, ItemHandler, TypeRegistry, InstanceProvider, TaskCompleteListener {
    /**
     * Shared holder set by getInstance; the method is synchronized, so concurrent first calls
     * still create only one instance.
     */
    public static TaggedHolder instance;
    public final int kind;
    public Object payload;

    public static synchronized TaggedHolder getInstance() {
        if (instance == null) instance = new TaggedHolder(0);
        return instance;
    }

    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1: {
                // Kind 1 wraps a kind-26 holder whose payload is a two-entry registry array,
                // ServiceHub.registry first and DEFAULT_POOL second, which is the order getAdapter
                // and hasAdapter search.
                TaggedHolder inner = new TaggedHolder(26, new TypeRegistry[]{ServiceHub.registry, DEFAULT_POOL});
                this.payload = inner;
                return;
            }
            // Kinds 14 and 5 start with empty collections, and every other kind passed here leaves
            // the payload null.
            case 14:
                this.payload = new LinkedHashMap<>();
                return;
            case 5:
                this.payload = new CopyOnWriteArraySet<>();
                return;
            default:
                return;
        }
    }

    /**
     * The client is required to be non-null; handle() later reads its request arguments and
     * connection reporter.
     */
    public TaggedHolder(ServiceClient ownerHost) {
        this.kind = 4;
        Objects.requireNonNull(ownerHost);
        this.payload = ownerHost;
    }

    public TaggedHolder(RefOwner owner) {
        this.kind = 27;
        this.payload = new AtomicReference<>();
    }

    public TaggedHolder(OutputWriter outputWriter) {
        this.kind = 24;
        this.payload = outputWriter;
        // Back-link used by writeGroup and writeMessage: schema.mergeFrom receives output.writer,
        // which is this holder.
        outputWriter.writer = this;
    }

    @Override
    public Object getValue() {
        // The payload must be a ValueBox, and its current value is returned.
        return ((ValueBox) this.payload).value;
    }

    @Override
    public void accept(Object remote, Object completion) {
        // Writes the proxy's interface token, then a 0 marker for a null request or 1 followed by
        // the request's fields, and sends it with transaction code 1 and IBinder's one-way flag,
        // so no reply parcel is passed. The parcel is recycled even if transact throws, and the
        // task completes with null only after the call returns.
        try {
            // remote must be a ServiceClient and completion a TaskSource.
            ServiceClient client = (ServiceClient) remote;
            TaskSource taskSource = (TaskSource) completion;
            InterfaceProxy proxy = client.getService();
            RequestData request = (RequestData) this.payload;
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.descriptor);
            if (request == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                request.writeToParcel(parcel, 0);
            }
            try {
                proxy.remote.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
            taskSource.task.complete(null);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown as is through sneakyThrow, and the task
            // source is then left uncompleted.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void handle(ConnectionResult status) {
        // Status code 0 counts as connected, and the client then requests its service with its
        // stored arguments.
        boolean connected = status.statusCode == 0;
        ServiceClient host = (ServiceClient) this.payload;
        if (connected) {
            host.requestService(null, host.requestArgs);
            return;
        }
        // On failure the status goes to the reporter's listener when a reporter is set; otherwise
        // it is dropped.
        TaggedHolder reporter = host.connectionReporter;
        if (reporter != null) {
            ((ConnectionListener) reporter.payload).onConnectionFailed(status);
        }
    }

    public void recycle(Object obj) {
        // Looks up the pool by the object's exact runtime class, so a subclass of a registered
        // class has no pool and takes the failure path.
        Pool pool = ((ClassMap) this.payload).get(obj.getClass());
        if (pool != null) {
            pool.free(obj);
            return;
        }
        StringBuilder sb = new StringBuilder("Attempt to free pooled object with unknown class: ");
        sb.append(obj.getClass());
        Dispatcher.failBuilderValues(sb, ", register using PoolManager#addPool(", obj.getClass().getSimpleName(), "::new)");
    }

    @Override
    public MessageInfo getAdapter(Class cls) {
        // Searches the two registries in order and returns the first adapter found; if neither has
        // one, it throws UnsupportedOperationException naming the class.
        for (int i = 0; i < 2; i++) {
            TypeRegistry registry = ((TypeRegistry[]) this.payload)[i];
            if (registry.hasAdapter(cls)) {
                return registry.getAdapter(cls);
            }
        }
        throw new UnsupportedOperationException("No factory is available for message type: ".concat(cls.getName()));
    }

    @Override
    public void onValue(Object obj) {
        // Applies the batch in a fixed order: removals, additions, disables, then enables,
        // skipping any list that is null or empty.
        ShortcutBatch shortcutBatch = (ShortcutBatch) obj;
        ShortcutManager shortcutManager = (ShortcutManager) this.payload;
        List list = shortcutBatch.removed;
        if (list != null && !list.isEmpty()) {
            shortcutManager.removeDynamicShortcuts(list);
        }
        List list2 = shortcutBatch.added;
        if (list2 != null && !list2.isEmpty()) {
            shortcutManager.addDynamicShortcuts(list2);
        }
        List list3 = shortcutBatch.disabled;
        if (list3 != null && !list3.isEmpty()) {
            shortcutManager.disableShortcuts(list3);
        }
        List list4 = shortcutBatch.enabled;
        if (list4 != null && !list4.isEmpty()) {
            shortcutManager.enableShortcuts(list4);
        }
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onInstallResult(int code, Object data) {
        String message;
        // Codes 1 to 8, 10 and 11 map to fixed result names; whatever is logged, the raw code is
        // stored on the receiver afterwards.
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                message = "";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6 to 8 are logged as errors with data cast to Throwable. Code 9 and unknown codes
        // log an empty message.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", message, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", message);
        }
        ((ProfileInstallReceiver) this.payload).setResultCode(code);
    }

    @Override
    public Object get() {
        // Any kind except 6 returns the payload itself; kind 6 builds a new MultiHolder on every
        // call from the context held by the inner holder and two fresh ServiceHubs.
        if (this.kind != 6) {
            return this.payload;
        }
        Context context = (Context) ((TaggedHolder) this.payload).payload;
        ServiceHub first = new ServiceHub(26);
        ServiceHub second = new ServiceHub(25);
        return new MultiHolder(context, first, second, 5);
    }

    @Override
    public void onComplete(PendingTask task) {
        // Copies a finished task's outcome to the holder's task source: the result on success, or
        // else the exception, which is checked for null before setError.
        PrefsHolder holder = (PrefsHolder) this.payload;
        boolean completed = task.isSuccessful();
        TaskSource source = holder.source;
        if (completed) {
            source.setResult(task.getResult());
            return;
        }
        Exception exception = task.getException();
        GamesStatusHelper.checkNotNull(exception);
        source.setError(exception);
    }

    @Override
    public boolean hasAdapter(Class cls) {
        for (int i = 0; i < 2; i++) {
            if (((TypeRegistry[]) this.payload)[i].hasAdapter(cls)) {
                return true;
            }
        }
        return false;
    }

    public TaggedHolder(AndroidLauncher activity) {
        this.kind = 2;
        // The clipboard service is looked up once, here, and reused by getClipboardText.
        this.payload = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public String getClipboardText() {
        // Returns null when there is no primary clip or when its first item has no text; only item
        // 0 is read.
        ClipData clip = ((ClipboardManager) this.payload).getPrimaryClip();
        if (clip == null) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).getText();
        if (text == null) {
            return null;
        }
        return text.toString();
    }

    public void hideKeyboard() {
        View view = (View) this.payload;
        // Does nothing for a null view; otherwise hides the soft keyboard for the view's window
        // token.
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Looks up a pool by exact class; for an unknown class it reports the failure and then returns
     * null if that report returns.
     */
    public Object obtain(Class cls) {
        Pool pool = ((ClassMap) this.payload).get(cls);
        if (pool != null) return pool.obtain();
        StringBuilder sb = new StringBuilder("Attempt to get pooled object with unknown class: ");
        sb.append(cls);
        Dispatcher.failBuilderValues(sb, ", register using PoolManager#addPool(", cls.getSimpleName(), "::new)");
        return null;
    }

    public TaggedHolder(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public InsetsCompat applyOrientation(InsetsCompat windowInsets) {
        MultiHolder holder = (MultiHolder) this.payload;
        // Without a launcher the insets pass through untouched; with one, the safe area is updated
        // whether or not the type-8 insets are visible, and the same insets are returned.
        if (holder.primary == null) return windowInsets;
        int currentOrientation = ((AndroidLauncher) holder.primary).getResources().getConfiguration().orientation;
        WindowInsets insets = windowInsets.insets;
        if (insets.isVisible(8)) {
            Insets navigation = insets.getInsets(8);
            if (currentOrientation == 1) {
                int bottom = navigation.bottom;
            } else {
                int bottom = navigation.bottom;
            }
            int left = insets.getInsets(-1).left;
            int right = insets.getInsets(-1).right;
            int bottom = navigation.bottom;
            ((AndroidLauncher) holder.primary).updateSafeArea();
            return windowInsets;
        }
        ((AndroidLauncher) holder.primary).updateSafeArea();
        return windowInsets;
    }

    /**
     * Posts a kind-7 task holding this holder to the client's handler, so the work runs later on
     * that handler's thread.
     */
    public void postUpdate() {
        ((ClientRequest) this.payload).client.handler.post(new PostedTask(7, this));
    }

    public void requestFocusView() {
        // A view in edit mode or acting as a text editor takes focus itself; otherwise the root's
        // focused view is used, falling back to the content view. A task is posted only when the
        // chosen target has window focus.
        View target;
        View view = (View) this.payload;
        if (view != null) {
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                target = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                target = view;
            }
            if (target == null) {
                target = view.getRootView().findViewById(android.R.id.content);
            }
            if (target != null && target.hasWindowFocus()) {
                target.post(new ActionTask(13, target));
            }
        }
    }

    public void writeGroup(int fieldNumber, Object value, MessageSchema schema) throws OutputException, ReadException {
        SerializableMessage message = (SerializableMessage) value;
        OutputWriter output = (OutputWriter) this.payload;
        // Encloses the body between a start tag (wire type 3) and an end tag (wire type 4) for the
        // same field number; the body is written with no length prefix.
        output.writeTag(fieldNumber, 3);
        schema.mergeFrom(message, output.writer);
        output.writeTag(fieldNumber, 4);
    }

    public void writeMessage(int fieldNumber, Object value, MessageSchema schema) throws OutputException, ReadException {
        SerializableMessage message = (SerializableMessage) value;
        OutputWriter output = (OutputWriter) this.payload;
        // The key is the field number shifted left by 3 with wire type 2, so field 5 gives 42. The
        // serialized size follows, then the body, so getSerializedSize must match what mergeFrom
        // writes.
        output.writeVarint((fieldNumber << 3) | 2);
        output.writeVarint(schema.getSerializedSize(message));
        schema.mergeFrom(message, output.writer);
    }

    public TaggedHolder(java.util.function.Supplier[] factories) {
        this.kind = 10;
        this.payload = new ClassMap();
        for (java.util.function.Supplier factory : factories) {
            Pool pool = new PoolingSet(factory);
            // One sample is obtained to learn the class each factory produces, then freed back
            // into its pool.
            Object sample = pool.obtain();
            Class cls = sample.getClass();
            pool.free(sample);
            // A second factory producing an already registered class is reported through the
            // dispatcher, and construction ends with an exception.
            if (((ClassMap) this.payload).put(cls, pool) != null) {
                StringBuilder sb = new StringBuilder("Attempt to add pool with already existing class: ");
                sb.append(cls);
                Dispatcher.failBuilderValues(sb, ", register using PoolManager#addPool(", cls.getSimpleName(), "::new)");
                throw null;
            }
        }
    }

    public TaggedHolder(HttpURLConnection httpURLConnection) {
        this.kind = 9;
        this.payload = httpURLConnection;
        // getResponseCode makes the connection send its request and read the status at
        // construction; an IOException here is ignored, and the holder keeps the connection.
        try {
            httpURLConnection.getResponseCode();
        } catch (IOException ignored) {
        }
    }

    public TaggedHolder(View view) {
        this.kind = 13;
        // On API 30 (R) and later the payload is a SoftInputController bound to the view; earlier
        // versions get a kind-12 holder wrapping the view, on which hideKeyboard and
        // requestFocusView work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SoftInputController softInputController = new SoftInputController(12, view);
            softInputController.view = view;
            this.payload = softInputController;
            return;
        }
        this.payload = new TaggedHolder(12, view);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final HolderOptions DEFAULT_CONFIG = new HolderOptions(0, false, false, 0, 0);
    public static final SchemaRegistry DEFAULT_POOL = new SchemaRegistry(10);
}
