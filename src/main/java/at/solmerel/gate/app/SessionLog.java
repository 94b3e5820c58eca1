package at.solmerel.gate.app;

import at.solmerel.gate.persistence.FileUtils;

import unnamed.FontFile;

/**
 * Session-long diagnostic log: while {@link #enabled}, {@link AppLog} entries are
 * collected in {@link #buffer} and appended to {@code game_log.txt} on flush. Once that
 * file exceeds the cap it is moved over {@code game_log_older.txt} (one generation kept).
 */
public final class SessionLog {

    private static final String CURRENT = "game_log.txt";
    private static final String OLDER = "game_log_older.txt";
    /**
     * The size is checked before appending, so the file can exceed 200,000 bytes by one flush.
     */
    private static final long MAX_BYTES = 200_000L;

    public static final StringBuilder buffer = new StringBuilder();
    public static boolean enabled;
    public static final Object lock = new Object();

    private SessionLog() {}

    /**
     * Flushes pending entries and returns the older log file's content followed by the
     * current one's; unreadable files count as empty.
     */
    public static String readLogs() {
        flushLogs();
        // Holding the lock keeps a flush from rotating the files between the two reads.
        synchronized (lock) {
            String older = "";
            try {
                FontFile f = FileUtils.getFile(OLDER);
                if (f.exists()) older = f.readString("UTF-8");
            } catch (Throwable ignored) {
            }
            String current = "";
            try {
                FontFile f = FileUtils.getFile(CURRENT);
                if (f.exists()) current = f.readString("UTF-8");
            } catch (Throwable ignored) {
            }
            // The older generation comes first, so the text reads oldest to newest.
            return older.concat(current);
        }
    }

    /** Appends the buffered {@link AppLog} entries to the current log file and rotates. */
    public static void flushLogs() {
        synchronized (lock) {
            String pending;
            // The buffer lock is held only while draining, so AppLog.emit is not blocked during
            // file I/O.
            synchronized (buffer) {
                // An empty buffer returns without touching the files, so no rotation happens.
                if (buffer.length() == 0) return;
                pending = buffer.toString();
                // The buffer is cleared before the write, so entries from a failed write are
                // dropped.
                buffer.setLength(0);
            }
            try  {
                FontFile gameLog = FileUtils.getFile(CURRENT);
                // Rotate before writing once over the cap — the current file becomes the
                // older generation (replacing the previous older one).
                if (gameLog.exists() && gameLog.length() > MAX_BYTES) {
                    FontFile older = FileUtils.getFile(OLDER);
                    gameLog.moveTo(older);
                }
                gameLog.writeString(pending, true, "UTF-8");
            } catch (Throwable ignored) {
            }
        }
    }

    public static void flush() {
        flushLogs();
    }
}
