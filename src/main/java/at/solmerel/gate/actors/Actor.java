/*
 * Defines the base of every turn-taking entity and the static loop that drives them over shared
 * state in Turns, guarded by the Turns.class lock. runLoop repeatedly picks the queued actor with
 * the lowest due time, breaking ties by higher priority and then by earlier enqueue order, and
 * calls its act. A turn ends when act returns true, or later when the actor calls next,
 * abortAction or release; until then the loop sleeps on its own thread's monitor. advanceToNext
 * shifts every due time down so the clock stays small.
 */
package at.solmerel.gate.actors;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;

import java.util.ArrayList;

public abstract class Actor implements Bundlable {
	
	// **********************
	// *** Static members ***
	// **********************
	
	/**
	 * Whether the actor loop keeps running.
	 */
	public static volatile boolean running = true;

	/**
	 * Turns.schedule adds the given time on top of the existing dueTime, so an actor restored with
	 * due 2 and scheduled now at clock 5 ends up due at 7.
	 */
	public static void scheduleNow(Actor actor ) { Turns.schedule(actor, Turns.time);
	}

	public static void scheduleAfter(Actor actor, float delta) { Turns.schedule(actor, Turns.time + delta);
	}

	public static ArrayList<Actor> getQueued() {
		synchronized (Turns.class) {
			return new ArrayList<Actor>(Turns.queue);
		}
	}

	public static ArrayList<Char> getChars() {
		synchronized (Turns.class) {
			return new ArrayList<Char>(Turns.chars);
		}
	}

	public static Actor getByID(int id ) {
		synchronized (Turns.class) {
			return Turns.byId.get(id);
		}
	}

	/**
	 * The id mapping is dropped only if it still points to this actor, so another actor holding
	 * the same serial keeps its entry; a character's buffs are detached last.
	 */
	public static void removeFromTurns(Actor actor) {
		synchronized (Turns.class) {
			if( actor == null ) return;

			Turns.removeFromQueue(actor);

			if (actor instanceof Char) {
				Turns.chars.remove((Char)actor);
				Turns.occupancy.removeChar((Char)actor);
			}
			if( actor.serial > 0 && Turns.byId.get(actor.serial) == actor ) {
				Turns.byId.remove( actor.serial);
			}

			if (actor instanceof Char) {
				for (Buff b : ((Char)actor).buffs()) {
					b.detach();
				}
			}
		}
	}

	/**
	 * Shifts the clock down by the whole part of the earliest due time. Example: due times 3.5 and
	 * 7 give a shift of 3, leaving 0.5 and 4, and the hero's elapsed statistic grows by 3 when the
	 * hero is queued.
	 */
	public static void advanceToNext() {
		synchronized (Turns.class) {
			//find the earliest due time in the queue
			float next = Float.MAX_VALUE;

			for (Actor actor : Turns.queue) {
				next = Math.min(next, actor.dueTime);
			}
			if (next == Float.MAX_VALUE) { //Nothing is in queue.
				return;
			}
			float roundedNext = (float)Math.floor(next);

			Hero hero = Run.instance.hero;
			if (hero != null && Turns.isQueued( hero ) ) {
				Run.instance.statistics.elapsedBase += roundedNext;
			}

			//advance all time relative to the next.
			for (Actor actor : Turns.queue) {
				if( actor.dueTime != Float.MAX_VALUE ) {
					actor.dueTime -= roundedNext;
				}
			}
			Turns.time -= roundedNext;
		}
	}

	public static boolean isQueued(Char actor ) {
		return actor != null && Turns.isQueued(actor);
	}

	public static void resetAll() {
		synchronized (Turns.class) {
			Turns.time = 0;
			for( Actor a : Turns.queue ) {
				a.slot.queued = false;
			}
			Turns.queue.clear();
			Turns.chars.clear();
			Turns.occupancy.clear();
			Turns.byId.clear();
		}
	}

	/** Runs the actor loop on the calling thread until {@link #running} is cleared. */
	public static void runLoop() {
		Thread actorThread = Thread.currentThread();
		while (running) {
			boolean progressed = false;
			if (Turns.current == null) {
				//choose the actor with the least time, then the highest priority, then the earliest queued
				Actor chosen = null;
				synchronized (Turns.class) {
					for (Actor candidate : Turns.queue) {
						if (chosen == null // Found first candidate, choose it
								//lower time takes priority
								|| candidate.dueTime < chosen.dueTime
								|| (
								//time tie break, then higher priority
								candidate.dueTime == chosen.dueTime
										&& (
										(candidate.priority > chosen.priority
												||  (candidate.priority == chosen.priority
												//break time and priority ties with sequence.
												&& candidate.slot.time < chosen.slot.time))
								))) {
							chosen = candidate;
						}
					}
					// An actor parked at Float.MAX_VALUE is never run, even when it is the only
					// one queued.
					if (chosen != null && chosen.dueTime == Float.MAX_VALUE) {
						chosen = null;
					}
				}

				if (chosen != null) {
					Turns.current = chosen;
					Turns.time = chosen.dueTime;
					// Records the choice in the 24-entry ring that Turns.describeRecent reads.
					Turns.recentTypes[Turns.recentIndex] = chosen.getClass();
					Turns.recentSerials[Turns.recentIndex] = chosen.serial;
					Turns.recentTimes[Turns.recentIndex] = chosen.dueTime;
					Turns.recentIndex = (Turns.recentIndex + 1) % Turns.recentTypes.length;

					try {
						Turns.waitForSprite(chosen);
						boolean acted = chosen.act();
						if (Thread.interrupted()) {
							throw new InterruptedException();
						}
						// When act returns false the actor stays current and the loop sleeps until
						// it calls next; a finished turn with the hero missing or dead also leads
						// to sleeping.
						if (acted) {
							Turns.clearCurrentIf(chosen);
							// Continue without waiting while the hero is alive.
							Char hero = Run.instance.hero;
							if (hero != null && hero.isAlive()) {
								progressed = true;
							}
						}
					} catch (InterruptedException e) {
						Turns.current = null;
					}

				}
			} else if (Turns.current instanceof Mob) {
				Mob mob = (Mob) Turns.current;
				// A mob that is still current three seconds after its last recorded attack is
				// treated as stuck: its sprite is set idle on the UI thread, an error is reported
				// and abortAction clears it as current.
				boolean stuck = false;
				synchronized (mob) {
					if (mob.lastAttacker != null) {
						long waited = System.currentTimeMillis() - mob.lastAttackTime;
						stuck = waited >= 3_000L;
					}
				}
				if (stuck) {
					CharSprite sprite = mob.sprite;
					if (sprite != null) {
						CharSprite.runOnUiThread(() -> sprite.playIdle());
					}
					Game.reportError(new IllegalStateException(
							"The attack animation of " + mob.getClass().getName() + " never ended"));
					mob.abortAction();
					progressed = true;
				}
			}

			if (progressed) continue;

			// Wait to be notified; an interrupt drops the current actor and waits again.
			boolean released;
			// notifyAll first wakes anyone blocked on the same monitor, then the loop sleeps with
			// waiting set; an interrupt drops the current actor and sleeps again, so only a notify
			// or clearing running leaves.
			do {
				synchronized (actorThread) {
					actorThread.notifyAll();
					if (!running) break;
					Turns.waiting = true;
					try {
						actorThread.wait();
						released = false;
					} catch (InterruptedException e) {
						released = true;
					} finally {
						Turns.waiting = false;
					}
				}
				if (released) {
					Turns.current = null;
				}
			} while (released && running);
		}
	}

	
	// ****************************
	// *** Actor implementation ***
	// ****************************
	
	// Time and queue management
	public int serial;
	/**
	 * On the same scale as Turns.time; Float.MAX_VALUE parks the actor.
	 */
	public float dueTime;
	public int priority = -100;
	/**
	 * Created on first enqueue; holds the queued flag and the sequence used as the last
	 * tie-breaker.
	 */
	public Turns.Slot slot;
	
	@Override
	public void storeInBundle( Bundle bundle ) {
		bundle.putFloat( "due", dueTime );
		bundle.putAt( serial, "serial" );
	}
	
	@Override
	public void restoreFromBundle( Bundle bundle ) {
		dueTime = bundle.getFloat( "due" );
		serial = bundle.getInt( "serial" );
	}
	
	/**
	 * Performs this actor's turn.
	 * @return {@code true} when the turn is over
	 */
	public abstract boolean act();
	
	public void spend( float time ) { addDelay(time);
	}

	/** Spends time that no speed or slowing changes. */
	public void spendConstant( float time ) { addDelay(time);
	}
	
	/**
	 * Absorbs float drift: a sum of 1.0004 becomes 1, while 0.9996 stays as it is, since only
	 * values just above a whole number are snapped.
	 */
	public final void addDelay( float time ) {
		dueTime += time;
		// Snap values just above a whole number down to it.
		float floor = (float) Math.floor(dueTime);
		if( (dueTime - floor) < 0.001f )
			dueTime = floor;
	}
	
	/**
	 * Only ever moves the due time later. Example: clock 10, time 2.5 and due 11 give 12.5; an
	 * actor already due at 13 is left alone.
	 */
	public void postpone( float time ) {
		float target = Turns.time + time;
		if( dueTime < target ) {
			float floor = (float) Math.floor(target);
			dueTime = (target - floor) < 0.001f ? floor : target;
		}
	}
	
	public float cooldown() {
		return dueTime - Turns.time;
	}

	/**
	 * Assigns a positive serial once, from a counter bumped under the Turns.class lock; a serial
	 * above zero, such as one restored from a bundle, is kept.
	 */
	public final int ensureSerial() {
		if( serial <= 0 ) {
			int id;
			synchronized (Turns.class) {
				id = ++Turns.serialCounter;
			}
			serial = id;
		}
		return serial;
	}

	/**
	 * Ends this actor's turn only if it is the current one, letting runLoop choose the next actor;
	 * abortAction and release do the same unless overridden.
	 */
	public void next() {
		Turns.clearCurrentIf(this);
	}

	public void abortAction() {
		next();
	}

	public void release() {
		next();
	}

	public void onScheduled() {}
}
