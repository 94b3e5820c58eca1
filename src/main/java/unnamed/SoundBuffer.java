/*
 * The same three fields serve unrelated roles chosen by the constructor. The size constructor
 * makes a short index store over an unsafe direct byte buffer. The holder constructor makes a
 * sign-in retry step that producePair runs. drainTo and enqueue treat buffer as a lock and backing
 * as a deque of task-completion listeners, with silent marking a drain in progress. Each method
 * casts the fields to the types its role expects, so an instance should only be used through its
 * own role's methods.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;

public final class SoundBuffer implements IndexData, Computable {

    public final Object buffer;
    public Object backing;
    public boolean silent;

    @Override
    public ShortBuffer getBuffer(boolean forWriting) {
        return (ShortBuffer) buffer;
    }

    @Override
    public int getNumIndices() {
        // The limit is the count written by the last setIndices; it is zero before the first one.
        return silent ? 0 : ((ShortBuffer) buffer).limit();
    }

    @Override
    public int getNumMaxIndices() {
        return silent ? 0 : ((ShortBuffer) buffer).capacity();
    }

    @Override
    public void dispose() {
        // Frees the direct memory from the size constructor, so the buffers must not be used
        // afterwards.
        BufferUtils.disposeUnsafeByteBuffer((ByteBuffer) backing);
    }

    @Override
    public void invalidate() {

    }

    @Override
    public void unbind() {}

    /**
     * length must not exceed the capacity, or put throws BufferOverflowException; the byte view's
     * limit is doubled because each short takes two bytes, e.g. 3 indices give 6 bytes.
     */
    @Override
    public void setIndices(short[] shorts, int length) {
        ShortBuffer byteBuffer = (ShortBuffer) buffer;
        byteBuffer.clear();
        byteBuffer.put(shorts, 0, length);
        byteBuffer.flip();
        ((Buffer) (ByteBuffer) backing).position(0);
        ((Buffer) (ByteBuffer) backing).limit(length << 1);
    }

    @Override
    public void bind() {

    }

    public SoundBuffer(int maxSamples) {
        // Zero samples still allocates one sample, so both buffers exist, while getNumIndices and getNumMaxIndices report 0.
        silent = maxSamples == 0;
        {
            ByteBuffer byteBuffer;
            // Two bytes per 16-bit sample, so 100 samples allocate 200 bytes.
            byteBuffer = BufferUtils.newUnsafeByteBuffer((silent ? 1 : maxSamples) * 2);
            backing = (byteBuffer);
            // The short view shares the byte memory; flipping both leaves them empty until setIndices fills
            // them.
            this.buffer = (((ByteBuffer) backing).asShortBuffer());
            ((Buffer) (ShortBuffer) this.buffer).flip();
            (byteBuffer).flip();
        }
    }
    public SoundBuffer() {
        buffer = new Object();
    }
    public SoundBuffer(androidx.activity.ComponentActivity owner) {
        buffer = owner;
        backing = (new StateHolder());
    }

    public SoundBuffer(MultiHolder holder, SignInStep signInStep, boolean silentSignIn) {
        this.buffer = holder;
        backing = signInStep;
        silent = silentSignIn;
    }

    /**
     * Only a failure whose ApiException status code is 20 is retried. It is retried once with a
     * new client, built on the tracked activity when one exists and otherwise on the application.
     * The result is that client's sign-in task; a success or any other failure returns the
     * original task unchanged.
     */
    @Override
    public Object producePair(PendingTask task) {
        MultiHolder multiHolder = (MultiHolder) this.buffer;
        SignInStep signInStep = (SignInStep) backing;
        boolean silent = this.silent;
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            if (exception instanceof ApiException && ((ApiException) exception).mStatus.statusCode == 20) {
                GamesStatusHelper.log("GamesAuthenticator", "Service connection suspended during the first sign-in attempt. Trying again.");
                Activity currentActivity2 = ((ActivityTracker) multiHolder.secondary).getCurrentActivity();

                TaskHolder parallelWorkType = (TaskHolder) multiHolder.tertiary;
                PackageName authenticator = (PackageName) parallelWorkType.second;
                SignInApiClient googleSignInClient = currentActivity2 != null
                        ? new SignInApiClient(currentActivity2, null, SignInApiClient.API, authenticator, ClientOptions.DEFAULT, 2)
                        : new SignInApiClient((Application) parallelWorkType.first, null, SignInApiClient.API, authenticator, ClientOptions.DEFAULT, 2);
                return googleSignInClient.signIn(signInStep, silent);
            }
        }
        return task;
    }

    public void drainTo(PendingTask task) {
        synchronized (buffer) {
            // Returns when no listener was ever queued or a drain is already running, so
            // concurrent or re-entrant calls never run listeners twice in parallel.
            if (backing == null || silent) {
                return;
            }
            // Set under the lock before any listener runs; this is what keeps a second caller out.
            silent = true;
        }
        while (true) {
            TaskCompleteListener callback;
            synchronized (buffer) {
                // Each listener is polled under the lock but called outside it, so a listener may
                // enqueue more. Those are run by this same loop.
                if ((callback = ((ArrayDeque<TaskCompleteListener>) backing).poll()) == null) {
                    // The flag is cleared only once the queue is seen empty under the lock, so a
                    // later drainTo can run again.
                    silent = false;
                    return;
                }
            }
            callback.onComplete(task);
        }
    }

    public void enqueue(TaskCompleteListener callback) {
        synchronized (buffer) {
            // The deque is created lazily on first use, and the same listener may be queued more
            // than once.
            if (((ArrayDeque<TaskCompleteListener>) backing) == null) {
                this.backing = new ArrayDeque<TaskCompleteListener>();
            }
            ((ArrayDeque<TaskCompleteListener>) backing).add(callback);
        }
    }
}
