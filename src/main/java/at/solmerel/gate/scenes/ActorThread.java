/*
 * Coordinates with the actor-loop thread held in the static `thread` field. `waitFor` blocks the
 * caller on that thread's monitor and reports whether no turn is current. `runWhenSafe` runs a
 * task at once when the thread is absent, dead, or `Turns.waiting` is set. Both methods lock on
 * the thread object.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.app.Game;

/** Helpers for synchronizing with the game actor thread. */
public final class ActorThread {

    /**
     * When this is null or no longer alive, both methods treat the actor loop as idle.
     */
    public static Thread thread;

    private ActorThread() {}

    /**
     * Waits at most `maxMillis` on the thread's monitor, optionally interrupting the thread first.
     * Per `Object.wait`, a value of 0 waits with no timeout. Returns true when `Turns.current` is
     * null afterwards; an interrupted wait is reported and that check still runs.
     */
    public static boolean waitFor(int maxMillis, boolean interrupt) {
        if (thread == null || !thread.isAlive()) {
            return true;
        }

        // `Object.wait` requires holding this monitor; without the lock it throws
        // `IllegalMonitorStateException`.
        synchronized (thread) {
            if (interrupt) {
                thread.interrupt();
            }
            try {
                thread.wait(maxMillis);
            } catch (InterruptedException e) {
                Game.reportError(e);
            }
            return Turns.current == null;
        }
    }

    /** Runs {@code r} immediately when the actor thread is safe, else returns false. */
    public static boolean runWhenSafe(Runnable r) {
        if (thread == null || !thread.isAlive()) {
            r.run();
            return true;
        }

        synchronized (thread) {
            // `Turns.waiting` is read, and `r` runs, while holding the thread's monitor.
            if (Turns.waiting) {
                r.run();
                return true;
            }
        }
        // A false result means `r` did not run, and the caller has to defer or retry it.
        return false;
    }
}
