/*
 * A multi-role holder: the int kind and the constructor used decide what the three untyped slots
 * primary, secondary and tertiary hold, and each method casts those slots to the types its role
 * needs. The roles include a vertex array over one direct buffer, a window-insets hookup, a
 * service factory and remote call, an upload-job scheduler for transport events, a
 * startup-initializer runner, a linked-value formatter, a sign-in completion handler, an event
 * builder and billing logger, and a platform notification builder. A method only works on an
 * instance built for its role; otherwise its casts throw ClassCastException. Some roles build or
 * hand back other MultiHolder instances, such as get() for kind 11 producing the kind 8 scheduler.
 */
package unnamed;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Icon;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.PersistableBundle;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.drawable.IconCompat;
import androidx.profileinstaller.ProfileInstallerInitializer;

import at.solmerel.gate.android.AndroidLauncher;
import at.solmerel.gate.android.R;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.Adler32;

/**
 * The shown code reads kind only in get() and toString(). Every other method picks its behaviour
 * purely from what it casts the slots to.
 */
public final class MultiHolder implements VertexSource, RemoteCallable, LifecycleHook, TaskCompleteListener, InstanceFactory, Provider {
  /**
   * Set once by each constructor, for example 0 for startup, 1 for insets, 9 for notifications, 13
   * for billing, 15 for vertices and 16 for formatting. The two generic constructors take it from
   * their typeTag argument.
   */
  public final int kind;
  /**
   * The meaning of the three slots differs per role. Each constructor documents its layout by
   * which slot it assigns.
   */
  public Object primary;
  public Object tertiary;
  public Object secondary;

  @Override
  public void enqueue(DeviceContext context) {
    // Only the reference is kept. close() clears it again.
    this.tertiary = context;
  }

  @Override
  public void close() {
    // secondary is the content view that start() stored. The null check lets close() run even if
    // start() never ran.
    View view = (View)this.secondary;
    if (view != null) {
      // Passing null detaches the listener that start() installed, so the view no longer calls
      // back into this holder.
      ViewUtils.setInsetsListener(view, null);
    }
    this.tertiary = null;
  }

  @Override
  public void start() {
    // primary must be the launcher activity, as the kind 1 constructor sets it.
    AndroidLauncher activity = (AndroidLauncher)this.primary;
    View content = activity.findViewById(android.R.id.content);
    // The view is remembered so close() can detach the listener from the same view later.
    this.secondary = content;
    TaggedHolder listener = new TaggedHolder(3, this);
    ViewUtils.setInsetsListener(content, listener);
  }

  @Override
  public Object create() {
    // Both factories are asked for a fresh object on every call, and a new ServiceBinding is
    // returned each time with nothing cached.
    Object doBinder = ((InstanceFactory)this.primary).create();
    ServiceStore gms = (ServiceStore)((InstanceFactory)this.secondary).create();
    // tertiary must be a TaggedHolder whose payload is a ContextHolder. Any other payload fails at
    // this cast.
    Context context = ((ContextHolder)((TaggedHolder)this.tertiary).payload).context;
    return new ServiceBinding((ResultHolder)doBinder, gms, context);
  }

  @Override
  public void accept(Object client, Object sink) {
    // The kind 20 constructor fills primary with the request and secondary and tertiary with the
    // two lists. The client argument given to that constructor is not kept.
    TaskSource callback = (TaskSource)sink;
    InterfaceProxy proxy = ((ServiceClient)client).getService();
    ResultStub binder = new ResultStub(callback, 0);
    GamesRequest request = (GamesRequest)this.primary;
    List first = (List)this.secondary;
    List second = (List)this.tertiary;
    // The write order must stay as it is: callback binder, request, first list, second list. The
    // receiving side reads the parcel back in that sequence, and then the call goes out as
    // transaction code 3.
    Parcel parcel = proxy.createRequestParcel();
    parcel.writeStrongBinder(binder);
    ParcelUtils.writeParcelable(parcel, request);
    parcel.writeTypedList(first);
    parcel.writeTypedList(second);
    proxy.transactVoid(parcel, 3);
  }

  @Override
  public Object get() {
    switch (kind) {
      case 11: {
        // The kind 11 branch passes context, opener and config to the four-argument Context
        // constructor. That constructor puts them into tertiary, primary and secondary, which is
        // exactly the layout scheduleUpload() casts. The new holder gets kind 8.
        Context context = (Context)((InstanceProvider)this.primary).get();
        DatabaseOpener opener = (DatabaseOpener)((InstanceProvider)this.secondary).get();
        Config config = (Config)((ServiceHub)this.tertiary).get();
        return new MultiHolder(context, opener, config, 8);
      }
      default: {
        // Any other kind builds a new Pipeline on every call. The two ServiceHub values are what
        // purchase() later reads as wallClock and uptimeClock.
        ServiceHub wallClock = new ServiceHub(26);
        ServiceHub uptimeClock = new ServiceHub(25);
        EventTransport transport = (EventTransport)((TransportProvider)this.primary).get();
        WorkScheduler scheduler = (WorkScheduler)((StoreProvider)this.secondary).get();
        LazyValue lazyValue = (LazyValue)((LazyValue)this.tertiary).get();
        return new Pipeline(wallClock, uptimeClock, transport, scheduler, lazyValue);
      }
    }
  }

  @Override
  public void bind(ShaderProgram context) {
    VertexAttributes attributes = (VertexAttributes)this.primary;
    VertexAttribute[] attrs = attributes.list;
    int n = attrs.length;
    ByteBuffer buffer = (ByteBuffer)this.tertiary;
    FloatBuffer floatBuffer = (FloatBuffer)this.secondary;
    // The byte view's limit is lined up with the data written through the float view.
    // setVertices() only moves the float buffer's limit, and this keeps both views covering the
    // same bytes.
    buffer.limit(floatBuffer.limit() * 4);
    for (int i = 0; i < n; i++) {
      VertexAttribute attribute = attrs[i];
      String alias = attribute.name;
      int location = context.getAttributeLocation(alias);
      // A negative location means the shader has no such attribute, so that attribute is skipped
      // and not enabled.
      if (location >= 0) {
        context.enableAttribute(location);
        int type = attribute.componentType;
        // The attribute's stride field serves as its byte offset within a vertex.
        int offset = attribute.stride;
        if (type == GLES20.GL_FLOAT) {
          // Float-buffer positions count floats, not bytes, so the byte offset is divided by 4.
          // For example, offset 12 becomes float index 3.
          floatBuffer.position(offset / 4);
          context.setAttributePointer(location, attribute.size, attribute.componentType, attribute.normalized, attributes.vertexSize, (FloatBuffer)this.secondary);
        } else {
          // Non-float attributes go through the byte view, which is positioned directly at the
          // byte offset.
          buffer.position(offset);
          context.setAttributePointer(location, attribute.size, attribute.componentType, attribute.normalized, attributes.vertexSize, (ByteBuffer)this.tertiary);
        }
      }
    }
  }

  @Override
  public void unbind(ShaderProgram context) {
    // Attributes are disabled by name for every entry. Unlike bind(), no location lookup filters
    // them.
    VertexAttribute[] attrs = ((VertexAttributes)this.primary).list;
    for (VertexAttribute v : attrs) {
      String alias = v.name;
      context.disableAttribute(alias);
    }
  }

  @Override
  public void setVertices(int n, float[] data) {
    FloatBuffer floatBuffer = (FloatBuffer)this.secondary;
    // clear() resets position and limit so the put starts at index 0. Afterwards the limit is cut
    // to n, so vertexCount() and bind() see only the new data.
    floatBuffer.clear();
    floatBuffer.put(data, 0, n);
    floatBuffer.position(0);
    floatBuffer.limit(n);
  }

  @Override
  public void invalidate() {
  }

  @Override
  public int vertexCount() {
    // Floats times 4 gives bytes, and dividing by the per-vertex byte size gives vertices. For
    // example, 60 floats with a 20-byte vertex gives 240 / 20 = 12.
    return ((FloatBuffer)this.secondary).limit() * 4 / ((VertexAttributes)this.primary).vertexSize;
  }

  @Override
  public void dispose() {
    // A direct buffer is freed by the collector once nothing refers to it.
    this.tertiary = null;
    this.secondary = null;
  }

  public void scheduleUpload(final TransportEvent event, final int jobInvocationCount, boolean onlyIfNotSchedule) {
    // This layout is the kind 8 holder built by get(): primary opens the database, secondary is
    // the scheduling config and tertiary is the context.
    final Config config = (Config)this.secondary;
    final Context context = (Context)this.tertiary;
    ComponentName serviceComponent = new ComponentName(context, JobInfoSchedulerService.class);
    JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // The job id is an Adler32 checksum over the package name, the backend name, the priority as 4
    // bytes and any extras. The same event context therefore always maps to the same id. The int
    // cast keeps the low 32 bits, so ids can be negative.
    Adler32 checksum = new Adler32();
    checksum.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
    checksum.update(event.backendName.getBytes(Charset.forName("UTF-8")));
    checksum.update(ByteBuffer.allocate(4).putInt(PriorityCodes.toInt(event.priority)).array());
    if (event.extras != null) {
      checksum.update(event.extras);
    }
    int jobId = (int) checksum.getValue();
    // The pending-job check runs only when onlyIfNotSchedule is false. With true, the job is
    // always scheduled again.
    if (!onlyIfNotSchedule) {
      for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
        int attemptNumber = jobInfo.getExtras().getInt("attemptNumber");
        if (jobInfo.getId() == jobId) {
          // An already pending job with the same id and an attempt number at least this one makes
          // the call return without scheduling. A lower attempt breaks out and reschedules, and
          // JobScheduler replaces a pending job that has the same id.
          if (attemptNumber >= jobInvocationCount) {
            StatusMapper.debug(
                "JobInfoScheduler",
                "Upload for context %s is already scheduled. Returning...",
                event);
            return;
          }
          break;
        }
      }
    }
    String[] selectionArgs = { event.backendName, String.valueOf(PriorityCodes.toInt(event.priority)) };
    final long nextRequestMs;
    Cursor query = ((DatabaseOpener)this.primary).getDatabase().rawQuery(
        "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
        selectionArgs);
    try {
      // An empty result, meaning no row for this backend and priority, yields 0 as the backend's
      // next-call timestamp.
      nextRequestMs = query.moveToNext() ? query.getLong(0) : 0L;
    } finally {
      // The cursor is closed in finally, so it is released even if reading the column throws.
      query.close();
    }
    final long backendNextCallTimestamp = nextRequestMs;
    JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceComponent);
    // The config turns priority, the backend's next-call timestamp and the attempt count into the
    // minimum delay before the job may run.
    long localDelay = config.delayFor(event.priority, backendNextCallTimestamp, jobInvocationCount);
    builder.setMinimumLatency(localDelay);
    // There must be a BackendInfo entry for the event's priority, or this line throws
    // NullPointerException.
    Set<Constraint> constraints = ((BackendInfo) config.backendInfos.get(event.priority)).constraints;
    if (constraints.contains(Constraint.NETWORK_UNMETERED)) {
      // 2 and 1 are the platform's unmetered and any-network job types. Every upload job needs
      // some network.
      builder.setRequiredNetworkType(2);
    } else {
      builder.setRequiredNetworkType(1);
    }
    if (constraints.contains(Constraint.DEVICE_CHARGING)) {
      builder.setRequiresCharging(true);
    }
    if (constraints.contains(Constraint.DEVICE_IDLE)) {
      builder.setRequiresDeviceIdle(true);
    }
    PersistableBundle extras = new PersistableBundle();
    // attemptNumber written here is the value the pending-job check above reads back on later
    // calls.
    extras.putInt("attemptNumber", jobInvocationCount);
    extras.putString("backendName", event.backendName);
    extras.putInt("priority", PriorityCodes.toInt(event.priority));
    if (event.extras != null) {
      // The extras bytes are stored Base64-encoded with default flags, because a PersistableBundle
      // cannot hold a byte array.
      extras.putString("extras", Base64.encodeToString(event.extras, 0));
    }
    builder.setExtras(extras);
    Object[] args = new Object[5];
    args[0] = event;
    args[1] = jobId;
    // The delay is computed again only for the debug log line, with the same inputs as the value
    // used on the builder.
    args[2] = config.delayFor(event.priority, backendNextCallTimestamp, jobInvocationCount);
    args[3] = backendNextCallTimestamp;
    args[4] = jobInvocationCount;
    String tag = StatusMapper.tag("JobInfoScheduler");
    if (Log.isLoggable(tag, 3)) {
      Log.d(tag, String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d", args));
    }
    jobScheduler.schedule(builder.build());
  }

  public void initializeProviders(Bundle metaData) {
    HashSet<Class<?>> set = (HashSet<Class<?>>) this.secondary;
    Context context = (Context) this.tertiary;
    // The string resource is read before the null check, so a missing resource throws even when
    // metaData is null.
    final String value = context.getString(R.string.androidx_startup);
    if (metaData == null) return;

    try {
      HashSet<Class<?>> seen = new HashSet<>();
      for (String key: metaData.keySet()) {
        // Only meta-data entries whose value equals the startup marker string count as initializer
        // declarations. Their key is taken as a class name.
        String potentialValue = metaData.getString(key, null);
        if (!value.equals(potentialValue)) continue;

        Class<?> clazz = Class.forName(key);
        // Classes not assignable to ProfileInstallerInitializer are ignored. An unknown class name
        // throws ClassNotFoundException, which is wrapped as InitializationException.
        if (!ProfileInstallerInitializer.class.isAssignableFrom(clazz)) continue;

        // secondary keeps the discovered classes across calls. A class found earlier is
        // initialized again on a later call only if it is not already in the primary map.
        set.add(clazz);
      }
      // A fresh seen set is shared across this pass. initializeOne() uses it to spot cycles.
      for (Class<?> clazz: set) {
        initializeOne(clazz, seen);
      }
    } catch (ClassNotFoundException e) {
      throw new InitializationException(e);
    }
  }

  public void initializeOne(final Class<?> clazz, HashSet<Class<?>> hashSet) {
    // primary maps each finished class to its stored object, so each class runs at most once per
    // holder.
    HashMap<Class<?>, Object> objects = (HashMap<Class<?>, Object>) primary;
    boolean enabled = Objects2.isTraceEnabled();
    try {
      if (enabled) {
        Objects2.beginSection(clazz.getSimpleName());
      }
      // hashSet holds the classes currently being initialized. Meeting one of them again means a
      // dependency cycle, which ends in IllegalStateException.
      if (!hashSet.contains(clazz)) {
        if (objects.containsKey(clazz)) {
          objects.get(clazz);
        } else {
          // The class is marked in progress before construction and unmarked only after success. A
          // failing class therefore stays marked in this pass.
          hashSet.add(clazz);
          try {
            // The initializer class must have a no-argument constructor. Any failure while
            // constructing or running it is wrapped as InitializationException.
            ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) clazz.getDeclaredConstructor().newInstance();
            List<Class<?>> dependencies = Collections.emptyList();
            if (!dependencies.isEmpty()) {
              for (Class<?> dependency : dependencies) {
                if (!objects.containsKey(dependency)) {
                  initializeOne(dependency, hashSet);
                }
              }
            }
            // The initializer runs with the application context, not the context stored at
            // construction.
            Context finalContext = ((Context) this.tertiary).getApplicationContext();
            StartupRunnable task = new StartupRunnable(initializer, finalContext);
            StartupRunner.run(task);
            Object obj = new ServiceHub(21);
            hashSet.remove(clazz);
            // Recording the class in the map makes later calls, including other passes, skip it.
            objects.put(clazz, obj);
          } catch (Throwable throwable) {
            throw new InitializationException(throwable);
          }
        }
      } else {
        String message = "Cannot initialize " + clazz.getName() + ". Cycle detected.";
        throw new IllegalStateException(message);
      }
    } finally {
      Trace.endSection();
    }
  }

  public MultiHolder(DeviceContext context) {
    // Kind 7 keeps the activity's back-invocation dispatcher in primary and a BackCallback tied to
    // this holder in secondary.
    this.kind = 7;
    this.tertiary = context;
    this.primary = context.activity.getOnBackInvokedDispatcher();
    BackCallback callback = new BackCallback(this);
    this.secondary = callback;
  }

  @Override
  public String toString() {
    int kind = this.kind;
    switch (kind) {
      case 16: {
        StringBuilder stringBuilder = new StringBuilder(32);
        String name = (String)this.primary;
        stringBuilder.append(name);
        stringBuilder.append('{');
        // secondary is the head node, and its own value is never printed. Output starts with its
        // successor and follows the second links until null.
        TaskHolder currentNode = (TaskHolder) ((TaskHolder) this.secondary).second;
        String separator = "";
        while (currentNode != null) {
          Object object = currentNode.first;
          stringBuilder.append(separator);
          // An array is wrapped in a one-element array so deepToString prints its contents, and
          // then the outer brackets are stripped. For example, int[]{1, 2} gives "[[1, 2]]" and
          // then "[1, 2]". A null value prints as "null".
          if (object != null && object.getClass().isArray()) {
            Object[] simpleObj = {object};
            String simpleToString = Arrays.deepToString(simpleObj);
            simpleToString = simpleToString.substring(1, simpleToString.length() - 1);
            stringBuilder.append(simpleToString);
          } else {
            stringBuilder.append(object);
          }
          separator = ", ";
          currentNode = (TaskHolder) currentNode.second;
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
      }
      default:
        // All kinds other than 16 fall back to the default Object text.
        return super.toString();
    }
  }

  @Override
  public void onComplete(PendingTask task) {
    // primary is the session manager, secondary the callback to complete and tertiary the sign-in
    // step. Every failure path reports whether that step already had a resolution result.
    AuthSessionManager manager = (AuthSessionManager)this.primary;
    TaskSource callback = (TaskSource)this.secondary;
    SignInStep signInStep = (SignInStep)this.tertiary;
    StepResolution resolutionInfo = signInStep.previousStepResolutionResult;
    boolean isSuccessful = task.isSuccessful();
    // A failed task is reported with no status code and false. The exception must not be null, or
    // checkNotNull stops here.
    if (!isSuccessful) {
      Exception exc = task.getException();
      GamesStatusHelper.checkNotNull(exc);
      PlayLogger logger = GamesStatusHelper.logger;
      String logTag = GamesStatusHelper.formatTag("GamesApiManager");
      if (Log.isLoggable(logger.tag, 3)) {
        Log.d(logTag, "Authentication task failed", exc);
      }
      manager.reportFailure(callback, signInStep.signInType, null, false, resolutionInfo != null);
      return;
    }
    AuthResult result = (AuthResult)task.getResult();
    // A status code of 0 or below counts as success, but a success without a run token is still
    // reported as a failure.
    if (result.status.code <= 0) {
      String runToken = result.runToken;
      if (runToken == null) {
        GamesStatusHelper.warn("GamesApiManager", "Unexpected state: game run token absent");
        manager.reportFailure(callback, signInStep.signInType, null, false, resolutionInfo != null);
        return;
      }
      GamesStatusHelper.info("GamesApiManager", "Successfully authenticated");
      GamesManager.requireStarted();
      RequestBuilderAuth builder = new RequestBuilderAuth();
      builder.clientVersion = 2101523;
      builder.runToken = runToken;
      ToggleState flags = new ToggleState();
      flags.flagOne = true;
      flags.flagTwo = true;
      flags.flagThree = true;
      builder.options = new Options(flags);
      AuthOptions options = builder.build();
      Application application = manager.application;
      // The new client request is stored and the state set to AUTHENTICATED before the callback
      // completes and before the queued requests are resent.
      ClientRequest request = new ClientRequest(application, null, ClientRequest.API, options, ClientSettings.DEFAULT, 1);
      manager.client.set(request);
      manager.state.set(ProgressState.AUTHENTICATED);
      callback.setResult(Boolean.TRUE);
      // Each queued authentication is sent with the new request and removed through the iterator,
      // which avoids ConcurrentModificationException. Its completion is handled by a kind 21
      // TaggedHolder on the inline executor.
      Iterator iterator = manager.pending.iterator();
      while (iterator.hasNext()) {
        PendingAuth att = (PendingAuth)iterator.next();
        PendingTask rpcHandled = ((AuthApi)att.holder.primary).authenticate(request);
        TaggedHolder action = new TaggedHolder(21, att);
        rpcHandled.addOnCompleteListener(InlineExecutor.INSTANCE, action);
        iterator.remove();
      }
      return;
    }
    GamesStatusHelper.info("GamesApiManager", "Failed to authenticate: ".concat(String.valueOf(result)));
    // A positive status code reports failure with that code and true.
    manager.reportFailure(callback, signInStep.signInType, result.status.code, true, resolutionInfo != null);
  }

  @Override
  public VertexAttributes getAttributes() {
    return (VertexAttributes)this.primary;
  }

  public void encode(ClientMetrics metrics, ByteArrayOutputStream outputStream)
      throws IOException {
    // primary maps classes to object encoders and secondary maps them to value encoders. tertiary
    // is passed through to the context as the boolean encoder.
    HashMap objectEncoders = (HashMap)this.primary;
    HashMap valueEncoders = (HashMap)this.secondary;
    ResourceMarker boolEncoder = (ResourceMarker)this.tertiary;
    EncoderContext objectContext = new EncoderContext(outputStream, objectEncoders, valueEncoders, boolEncoder);
    Encoder encoder = (Encoder)objectEncoders.get(ClientMetrics.class);
    // A missing ClientMetrics encoder throws EncodingException before anything is written to the
    // stream.
    if (encoder == null) {
      throw new EncodingException("No encoder for " + String.valueOf(ClientMetrics.class));
    }
    encoder.encode(metrics, objectContext);
  }

  public FontFile resolve(int fileType, String settingsFilename) {
    // In the kind 6 layout, tertiary is the asset manager. It is handed over only for file type 2,
    // and every other type gets null.
    return new FontFile(fileType == 2 ? (AssetManager)this.tertiary : null, settingsFilename, fileType);
  }

  public TransportEvent build() {
    String missing;
    // Each missing required property adds its name with a leading space. If both are missing, the
    // message reads "Missing required properties: backendName priority". The extras in secondary
    // are optional.
    if ((String) primary == null) {
      missing = " backendName";
    } else {
      missing = "";
    }
    if ((EventPriority) tertiary == null) {
      missing = missing.concat(" priority");
    }
    if (missing.isEmpty()) {
      return new TransportEvent((String) primary, (byte[]) secondary, (EventPriority) tertiary);
    }
    // Log2.illegalState reports the missing properties, and the method returns null in place of an
    // event.
    Log2.illegalState("Missing required properties:".concat(missing));
    return null;
  }

  public void purchase(PurchaseRequest purchase) {
    Log2 callback = new Log2(8);
    // In the kind 13 layout, tertiary is the pipeline, primary the template event and secondary
    // the payload encoding.
    Pipeline pipeline = (Pipeline) tertiary;
    TransportEvent tempTransportEvent = (TransportEvent) primary;
    Encoding encoding = (Encoding) this.secondary;
    EventTransport eventTransport = pipeline.transport;
    // The template is copied, keeping its backend name and extras but using DEFAULT priority,
    // whatever priority the template had.
    TransportEventBuilder multiHolder = TransportEvent.builder();
    multiHolder.setBackendName(tempTransportEvent.backendName);
    multiHolder.priority = EventPriority.DEFAULT;
    multiHolder.extras = tempTransportEvent.extras;
    TransportEvent transportEvent = multiHolder.build();

    EventRecordBuilder builder = new EventRecordBuilder();
    builder.metadata = new HashMap<>();
    // Both timestamps come from the pipeline's two clocks, read once per purchase.
    builder.eventMillis = pipeline.wallClock.now();
    builder.uptimeMillis = pipeline.uptimeClock.now();
    builder.transportName = "PLAY_BILLING_LIBRARY";
    // The purchase payload is serialized here and wrapped together with the encoding it is sent
    // with.
    builder.payload = new RequestWrapper(encoding, purchase.payload.toByteArray());
    builder.code = null;
    EventRecord requestContext = builder.build();
    // Sending is handed to the transport's executor as a DeferredAction, and this method does not
    // wait for it.
    eventTransport.executor.execute(new DeferredAction(eventTransport, transportEvent, callback, requestContext));
  }

  public void setBackendName(String backendName) {
    if (backendName != null) {
      this.primary = backendName;
      return;
    }
    // Null is rejected through Checks.failNull, and primary keeps its old value.
    Checks.failNull("Null backendName");
  }

  public MultiHolder(NotificationSpec spec) {
    this.kind = 9;
    new ArrayList<>();
    // tertiary gathers copies of extras, such as the spec's extras and the car-extension bundle,
    // next to the builder kept in primary.
    this.tertiary = new Bundle();
    this.secondary = spec;
    Context context = spec.context;
    ArrayList people = spec.people;
    ArrayList persons = spec.persons;
    ArrayList invisibleActions = spec.invisibleActions;
    // From API 26 the builder is created with the spec's channel id. Older platforms have no
    // channels.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      this.primary = NotificationApi26.newBuilder(context, spec.channelId);
    } else {
      this.primary = new Notification.Builder(context);
    }
    Notification notification = spec.notification;
    ((Notification.Builder) this.primary).setWhen(notification.when)
        .setSmallIcon(notification.icon, notification.iconLevel)
        .setContent(notification.contentView)
        .setTicker(notification.tickerText, null)
        .setVibrate(notification.vibrate)
        .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
        .setOngoing((notification.flags & 2) != 0)
        .setOnlyAlertOnce((notification.flags & 8) != 0)
        .setAutoCancel((notification.flags & 0x10) != 0)
        .setDefaults(notification.defaults)
        .setContentTitle(spec.contentTitle)
        .setContentText(spec.contentText)
        .setContentInfo(null)
        .setContentIntent(spec.contentIntent)
        .setDeleteIntent(notification.deleteIntent)
        .setFullScreenIntent(null, (notification.flags & 0x80) != 0)
        .setNumber(0)
        .setProgress(0, 0, false);
    ((Notification.Builder) this.primary).setLargeIcon((Icon) null);
    ((Notification.Builder) this.primary).setSubText(null).setUsesChronometer(false).setPriority(spec.priority);
    // Each action gets a platform action built from its IconCompat, title, intent and a copy of
    // its extras. The spec's extras bundle is never changed in place here.
    ArrayList actions = spec.actions;
    int size = actions.size();
    int index = 0;
    while (index < size) {
      Object element = actions.get(index);
      index++;
      NotificationAction action = (NotificationAction) element;
      // An action without an icon but with a non-zero resource id gets a resource icon made for
      // it. This change is written back into the action.
      if (action.icon == null) {
        int iconResource = action.iconResource;
        if (iconResource != 0) {
          action.icon = IconCompat.createWithResource(iconResource);
        }
      }
      IconCompat iconCompat = action.icon;
      boolean allowGeneratedReplies = action.allowGeneratedReplies;
      Bundle actionExtras = action.extras;
      Icon icon;
      // converts the compat icon into a platform icon; platform icons are used as they are
      convert: {
        if (iconCompat != null) {
          int type = iconCompat.mType;
          switch (type) {
            // A platform icon is used as is. break convert also skips the tint steps below, since
            // the platform icon is not converted.
            case -1:
              icon = (Icon) iconCompat.mObj1;
              break convert;
            case 1:
              icon = Icon.createWithBitmap((Bitmap) iconCompat.mObj1);
              break;
            case 2: {
              String resPackage;
              if (type == -1) {
                Object platformIcon = iconCompat.mObj1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                  resPackage = NotificationApi28.getResPackage(platformIcon);
                } else {
                  try {
                    resPackage = (String) platformIcon.getClass().getMethod("getResPackage").invoke(platformIcon);
                  } catch (IllegalAccessException ex) {
                    Log.e("IconCompat", "Unable to get icon package", ex);
                    resPackage = null;
                  } catch (InvocationTargetException ex) {
                    Log.e("IconCompat", "Unable to get icon package", ex);
                    resPackage = null;
                  } catch (NoSuchMethodException ex) {
                    Log.e("IconCompat", "Unable to get icon package", ex);
                    resPackage = null;
                  }
                }
              } else {
                if (type != 2) {
                  Checks.failFor(iconCompat, "called getResPackage() on ");
                  throw null;
                }
                // The resource package comes from mString1 when set, or else from the text before
                // the first ':' in mObj1. For example, "pkg:drawable/icon" gives "pkg".
                String resourcePackage = iconCompat.mString1;
                resPackage = resourcePackage != null && !TextUtils.isEmpty(resourcePackage)
                    ? iconCompat.mString1
                    : ((String) iconCompat.mObj1).split(":", -1)[0];
              }
              icon = Icon.createWithResource(resPackage, iconCompat.mInt1);
              break;
            }
            case 3:
              // mInt1 and mInt2 are the offset and length within the byte array.
              icon = Icon.createWithData((byte[]) iconCompat.mObj1, iconCompat.mInt1, iconCompat.mInt2);
              break;
            case 4:
              icon = Icon.createWithContentUri((String) iconCompat.mObj1);
              break;
            case 5: {
              int sdkVersion = Build.VERSION.SDK_INT;
              Object source = iconCompat.mObj1;
              if (sdkVersion >= Build.VERSION_CODES.O) {
                icon = NotificationApi26.createAdaptiveIcon((Bitmap) source);
                break;
              }
              // draws the bitmap as a circle for devices without adaptive icons
              Bitmap bitmap = (Bitmap) source;
              // The side of the square is two thirds of the shorter edge. A 192x144 bitmap gives
              // side 96, radius 48 and a drawn circle of radius 44.
              int side = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.6666667F);
              Bitmap circle = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas(circle);
              // Opaque black below, so the shader alpha is not reduced.
              Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
              float radius = side * 0.5F;
              paint.setColor(Color.BLACK);
              Shader.TileMode mode = Shader.TileMode.CLAMP;
              Shader shader = new BitmapShader(bitmap, mode, mode);
              Matrix matrix = new Matrix();
              // The translation centres the bitmap in the square. For 192x144 with side 96 it
              // moves by (-48, -24).
              matrix.setTranslate(-(bitmap.getWidth() - side) / 2.0F, -(bitmap.getHeight() - side) / 2.0F);
              shader.setLocalMatrix(matrix);
              paint.setShader(shader);
              canvas.drawCircle(radius, radius, radius * 0.9166667F, paint);
              // Detaching the bitmap from the canvas ends drawing before the bitmap is wrapped in
              // an icon.
              canvas.setBitmap(null);
              icon = Icon.createWithBitmap(circle);
              break;
            }
            case 6:
              // A file-URI icon needs API 30 or later here. Older platforms throw
              // IllegalArgumentException.
              if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                String message = "Context is required to resolve the file uri of the icon: " + iconCompat.getUri();
                throw new IllegalArgumentException(message);
              }
              icon = NotificationApi30.createAdaptiveIconFromUri(iconCompat.getUri());
              break;
            default:
              Checks.fail("Unknown type");
              throw null;
          }
          ColorStateList tintList = iconCompat.mTintList;
          // The tint list is applied only when set, and the tint mode only when it differs from
          // IconCompat's default. Untinted icons keep the platform defaults.
          if (tintList != null) {
            icon.setTintList(tintList);
          }
          PorterDuff.Mode tintMode = iconCompat.mTintMode;
          if (tintMode != IconCompat.DEFAULT_TINT_MODE) {
            icon.setTintMode(tintMode);
          }
        } else {
          icon = null;
        }
      }
      CharSequence title = action.title;
      PendingIntent actionIntent = action.actionIntent;
      Notification.Action.Builder actionBuilder = new Notification.Action.Builder(icon, title, actionIntent);
      Bundle bundle;
      if (actionExtras != null) {
        // The action's extras are copied so the support keys added below do not change the
        // action's own bundle.
        bundle = new Bundle(actionExtras);
      } else {
        bundle = new Bundle();
      }
      bundle.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies);
      actionBuilder.setAllowGeneratedReplies(allowGeneratedReplies);
      bundle.putInt("android.support.action.semanticAction", 0);
      int sdk = Build.VERSION.SDK_INT;
      // Each platform setter is called only on the API level that introduced it.
      if (sdk >= Build.VERSION_CODES.P) {
        NotificationApi28.setSemanticAction(actionBuilder);
      }
      if (sdk >= Build.VERSION_CODES.Q) {
        NotificationApi29.setContextual(actionBuilder);
      }
      if (sdk >= Build.VERSION_CODES.S) {
        NotificationApi31.setAuthenticationRequired(actionBuilder);
      }
      bundle.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface);
      actionBuilder.addExtras(bundle);
      ((Notification.Builder) this.primary).addAction(actionBuilder.build());
    }
    Bundle extras = spec.extras;
    if (extras != null) {
      ((Bundle) this.tertiary).putAll(extras);
    }
    ((Notification.Builder) this.primary).setShowWhen(spec.showWhen);
    ((Notification.Builder) this.primary).setLocalOnly(spec.localOnly);
    ((Notification.Builder) this.primary).setGroup(null);
    ((Notification.Builder) this.primary).setSortKey(null);
    ((Notification.Builder) this.primary).setGroupSummary(false);
    ((Notification.Builder) this.primary).setCategory(null);
    ((Notification.Builder) this.primary).setColor(Notification.COLOR_DEFAULT);
    ((Notification.Builder) this.primary).setVisibility(Notification.VISIBILITY_PRIVATE);
    ((Notification.Builder) this.primary).setPublicVersion(null);
    ((Notification.Builder) this.primary).setSound(notification.sound, notification.audioAttributes);
    // Before API 28, people come only from the people list. Any Person entry makes
    // Log2.unsupported run and then throws. An empty persons list still merges with people through
    // CompactSet.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      ArrayList list;
      if (persons == null) {
        list = null;
      } else {
        int personCount = persons.size();
        list = new ArrayList<>(personCount);
        Iterator iterator = persons.iterator();
        if (iterator.hasNext()) {
          iterator.next();
          Log2.unsupported();
          throw null;
        }
      }
      if (list != null) {
        if (people != null) {
          int listSize = list.size();
          int capacity = people.size() + listSize;
          CompactSet merged = new CompactSet(capacity);
          merged.addAll(list);
          merged.addAll(people);
          list = new ArrayList<>(merged);
        }
        // With persons non-null but people null, people becomes the empty list, so nothing is
        // added below.
        people = list;
      }
    }
    if (people != null && !people.isEmpty()) {
      int peopleCount = people.size();
      int position = 0;
      while (position < peopleCount) {
        Object element = people.get(position);
        position++;
        String person = (String) element;
        ((Notification.Builder) this.primary).addPerson(person);
      }
    }
    // invisibleActions must not be null. Each action becomes a bundle keyed by its index as text
    // ("0", "1", ...) under "invisible_actions".
    if (invisibleActions.size() > 0) {
      if (spec.extras == null) {
        spec.extras = new Bundle();
      }
      Bundle carExtensions = spec.extras.getBundle("android.car.EXTENSIONS");
      if (carExtensions == null) {
        carExtensions = new Bundle();
      }
      // The copy is taken before "invisible_actions" is added. Both bundles then get the same
      // actions bundle, one in spec.extras and one in tertiary.
      Bundle carExtensionsCopy = new Bundle(carExtensions);
      Bundle actionsBundle = new Bundle();
      for (int position = 0; position < invisibleActions.size(); position++) {
        String key = Integer.toString(position);
        NotificationAction action = (NotificationAction) invisibleActions.get(position);
        Bundle actionBundle = new Bundle();
        if (action.icon == null) {
          int iconResource = action.iconResource;
          if (iconResource != 0) {
            action.icon = IconCompat.createWithResource(iconResource);
          }
        }
        IconCompat iconCompat = action.icon;
        Bundle actionExtras = action.extras;
        // Only a resource id is stored for the icon. Without an icon the id is 0.
        actionBundle.putInt("icon", iconCompat != null ? iconCompat.getResId() : 0);
        actionBundle.putCharSequence("title", action.title);
        actionBundle.putParcelable("actionIntent", action.actionIntent);
        Bundle extrasCopy;
        if (actionExtras != null) {
          extrasCopy = new Bundle(actionExtras);
        } else {
          extrasCopy = new Bundle();
        }
        extrasCopy.putBoolean("android.support.allowGeneratedReplies", action.allowGeneratedReplies);
        actionBundle.putBundle("extras", extrasCopy);
        actionBundle.putParcelableArray("remoteInputs", null);
        actionBundle.putBoolean("showsUserInterface", action.showsUserInterface);
        actionBundle.putInt("semanticAction", 0);
        actionsBundle.putBundle(key, actionBundle);
      }
      carExtensions.putBundle("invisible_actions", actionsBundle);
      carExtensionsCopy.putBundle("invisible_actions", actionsBundle);
      if (spec.extras == null) {
        spec.extras = new Bundle();
      }
      spec.extras.putBundle("android.car.EXTENSIONS", carExtensions);
      ((Bundle) this.tertiary).putBundle("android.car.EXTENSIONS", carExtensionsCopy);
    }
    ((Notification.Builder) this.primary).setExtras(spec.extras);
    ((Notification.Builder) this.primary).setRemoteInputHistory((CharSequence[]) null);
    int sdkInt = Build.VERSION.SDK_INT;
    if (sdkInt >= Build.VERSION_CODES.O) {
      NotificationApi26.setBadgeIconType((Notification.Builder) this.primary);
      NotificationApi26.setSettingsText((Notification.Builder) this.primary);
      NotificationApi26.setShortcutId((Notification.Builder) this.primary);
      NotificationApi26.setTimeoutAfter((Notification.Builder) this.primary);
      NotificationApi26.setGroupAlertBehavior((Notification.Builder) this.primary);
      // With a channel on API 26 or later, sound, defaults, lights and vibration are cleared from
      // the builder, since the channel supplies those.
      if (!TextUtils.isEmpty(spec.channelId)) {
        ((Notification.Builder) this.primary).setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
      }
    }
    if (sdkInt >= Build.VERSION_CODES.P) {
      // On API 28 or later, persons must not be null. As before, any Person entry runs
      // Log2.unsupported and then throws.
      Iterator iterator = persons.iterator();
      if (iterator.hasNext()) {
        iterator.next();
        Log2.unsupported();
        throw null;
      }
    }
    if (sdkInt >= Build.VERSION_CODES.Q) {
      NotificationApi29.setAllowContextualActions((Notification.Builder) this.primary, spec.allowSystemActions);
      NotificationApi29.setBubbleMetadata((Notification.Builder) this.primary);
    }
  }

  public MultiHolder(Context context, Object object, Object object2, int typeTag) {
    this.kind = typeTag;
    // The context goes to tertiary and the two objects to primary and secondary. This is the
    // layout scheduleUpload() and resolve()-style roles expect.
    this.tertiary = context;
    this.primary = object;
    this.secondary = object2;
  }

  public MultiHolder(Object object, Object object2, Object object3, int typeTag) {
    this.kind = typeTag;
    this.primary = object;
    this.secondary = object2;
    this.tertiary = object3;
  }

  /**
   * The client argument is not stored. Only the request and the two lists are kept, for accept().
   */
  public MultiHolder(ClientRequest client, GamesRequest request, ItemList first, ItemList second) {
    this.kind = 20;
    this.primary = request;
    this.secondary = first;
    this.tertiary = second;
  }

  // Play billing parameters (kind 0 acknowledge: the purchase token; kind 3 product: its id)
  public String text;

  public MultiHolder(String name) {
    this.kind = 16;
    // Both slots start at the same empty head node, so toString() on a fresh instance prints
    // "name{}".
    this.tertiary = this.secondary = new TaskHolder(19, false);
    this.primary = name;
  }

  public MultiHolder(AndroidLauncher launcher) {
    this.kind = 1;
    // This is the layout start() expects, with only the launcher set.
    this.primary = launcher;
  }

  // Kind 13, the transport that billing events are sent through (the transform is not kept).
  public MultiHolder(TransportEvent event, Encoding encoding, Transform transform, Pipeline pipeline) {
    // The transform argument is dropped. purchase() uses only the event, the encoding and the
    // pipeline.
    this.kind = 13;
    this.primary = event;
    this.secondary = encoding;
    this.tertiary = pipeline;
  }

  public MultiHolder(AssetManager assets, AndroidLauncher launcher) {
    this.kind = 6;
    this.tertiary = assets;
    String absolutePath = launcher.getFilesDir().getAbsolutePath();
    // Both directory paths get a trailing slash. For example, "/data/files" becomes
    // "/data/files/", so file names can be appended directly.
    this.secondary = !absolutePath.endsWith("/") ? absolutePath.concat("/") : absolutePath;
    String externalPath = null;
    // getExternalFilesDir returns null when external storage is unavailable, and then primary
    // stays null.
    File externalFilesDir = launcher.getExternalFilesDir(null);
    if (externalFilesDir != null) {
      externalPath = externalFilesDir.getAbsolutePath();
      if (!externalPath.endsWith("/")) {
        externalPath = externalPath.concat("/");
      }
    }
    this.primary = externalPath;
  }

  public MultiHolder(int vertexCount, VertexAttributes layout) {
    this.kind = 15;
    this.primary = layout;
    // The direct buffer holds vertexSize times vertexCount bytes, in native order for GL. For
    // example, a 20-byte vertex and 100 vertices give 2000 bytes, which is 500 floats.
    ByteBuffer buffer = ByteBuffer.allocateDirect(layout.vertexSize * vertexCount).order(ByteOrder.nativeOrder());
    this.tertiary = buffer;
    // The float view must be created before flip(). Its capacity is taken from the remaining
    // bytes, and after flip() that would be zero.
    Buffer floatBuffer = buffer.asFloatBuffer();
    this.secondary = floatBuffer;
    // Flipping fresh buffers sets both limits to 0, so vertexCount() is 0 until setVertices()
    // runs.
    floatBuffer.flip();
    buffer.flip();
  }

  public MultiHolder(int typeTag) {
    this.kind = typeTag;
  }

  public MultiHolder(Context context) {
    this.kind = 0;
    // Kind 0 keeps the application context, an empty set for discovered initializer classes and an
    // empty map of finished ones. These are used by initializeProviders() and initializeOne().
    this.tertiary = context.getApplicationContext();
    this.secondary = new HashSet<>();
    this.primary = new HashMap<>();
  }

  public static volatile MultiHolder instance;
  public static final Object lock = new Object();

}
