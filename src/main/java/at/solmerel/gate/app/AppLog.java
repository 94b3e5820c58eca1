/*
 * Keeps a bounded, timestamped tail of log entries in memory and forwards each logging call to a
 * wrapped logger. Each override first formats the entry through emit, then calls the delegate
 * inside runGuarded. emit appends to the shared static deque under that deque's lock and, while
 * SessionLog is enabled, also to SessionLog's buffer. getLogText and getRecentLines read the same
 * deque under the same lock, so readers never see a half-updated tail. All instances share this
 * one static tail.
 */
package at.solmerel.gate.app;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

import unnamed.Logger2;
import unnamed.ObjectFactory;
import unnamed.StringFormat;

/**
 * Decorator layered over the host's {@link Logger2}: every entry is kept in a bounded
 * in-memory tail (and mirrored into the {@link SessionLog} buffer while that is enabled)
 * before being forwarded to the wrapped logger.
 */
public final class AppLog implements Logger2 {

    /**
     * Size cap for the tail: emit drops the oldest entry before adding once the size reaches this,
     * so emit keeps the tail at 400 entries or fewer.
     */
    private static final int MAX = 400;
    public static final ArrayDeque<String> lines = new ArrayDeque<>();
    /** Set while a call is being forwarded to the wrapped logger. */
    public static final ThreadLocal<Boolean> reentryGuard = ThreadLocal.withInitial(new ObjectFactory(1));

    public final Logger2 delegate;

    public AppLog(Logger2 delegate) {
        this.delegate = delegate;
    }

    /** Snapshot of the retained tail, timestamped, newest last. */
    public static String getLogText() {
        StringBuilder sb = new StringBuilder();
        synchronized (lines) {
            for (String line : lines) sb.append(line).append('\n');
        }
        return sb.toString();
    }

    public static void emit(char level, String tag, String message, Throwable throwable) {
        String msg = message != null ? message : "";
        if (throwable != null) msg = StringFormat.join(msg, " | ", String.valueOf(throwable));
        // A message longer than 400 characters keeps its first 400 plus "...", and newlines become
        // spaces below, so each entry stays on one line.
        if (msg.length() > 400) msg = msg.substring(0, 400).concat("...");
        String entry = new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(new Date())
                + " " + level + "/" + tag + ": " + msg.replace('\n', ' ');
        synchronized (lines) {
            if (lines.size() >= MAX) lines.removeFirst();
            lines.addLast(entry);
        }
        // The deque lock is released before the session buffer lock is taken, so the two locks are
        // never held together.
        StringBuilder sessionBuffer = SessionLog.buffer;
        synchronized (sessionBuffer) {
            if (SessionLog.enabled) {
                sessionBuffer.append(entry);
                sessionBuffer.append('\n');
            }
        }
    }

    public static void runGuarded(Runnable r) {
        // The flag is reset to FALSE in finally rather than restored to its earlier value, so it
        // is cleared even when the delegate throws.
        reentryGuard.set(Boolean.TRUE);
        try {
            r.run();
        } finally {
            reentryGuard.set(Boolean.FALSE);
        }
    }

    @Override
    public void logException(String tag, String message, Exception throwable) {
        emit('E', tag, message, throwable);
        runGuarded(() -> delegate.logException(tag, message, throwable));
    }

    /** The last {@code n} retained lines, timestamped, newest last. */
    public static String getRecentLines(int n) {
        StringBuilder sb = new StringBuilder();
        synchronized (lines) {
            // A negative skip, when n is larger than the tail, yields every line. For example, n
            // 10 with 400 lines retained gives skip 390, which keeps the last 10.
            int skip = lines.size() - n;
            int i = 0;
            for (String line : lines) {
                if (i++ >= skip) sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    @Override
    public void logDebug(String tag, String message) {
        emit('I', tag, message, null);
        runGuarded(() -> delegate.logDebug(tag, message));
    }

    @Override
    public void logInfo(String tag, String message) {
        emit('E', tag, message, null);
        runGuarded(() -> delegate.logInfo(tag, message));
    }

    @Override
    public void logThrowable(String message, Throwable throwable) {
        emit('I', "AndroidApplication", message, throwable);
        runGuarded(() -> delegate.logThrowable(message, throwable));
    }

    public static void logEntry(char level, String tag, String message, Throwable throwable) {
        emit(level, tag, message, throwable);
    }
}
