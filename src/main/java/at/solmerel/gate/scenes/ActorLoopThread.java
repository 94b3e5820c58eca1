/*
 * A thread whose body only enters `Actor.runLoop`, running the actor loop on its own thread.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.actors.Actor;

class ActorLoopThread extends Thread {
    public ActorLoopThread() {}

    @Override
    public final void run() {
        // *** Actor Loop ***
        Actor.runLoop();
    }
}
