/*
 * Holds the scheduler's shared state: the unordered actor queue, the scheduled characters, the
 * serial-to-actor map, cell occupancy and the clock. schedule registers an actor and, for
 * characters, their buffs; enqueue stamps each entry with a rising sequence used as the final
 * tie-breaker in Actor.runLoop. The last 24 chosen actors are kept in a ring for describeRecent.
 */
package at.solmerel.gate.actors;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.sprites.CharSprite;

import java.util.ArrayList;
import java.util.HashMap;

public final class Turns {
	private Turns() {}

	public static final ArrayList<Actor> queue = new ArrayList<Actor>();
	public static final ArrayList<Char> chars = new ArrayList<Char>();
	public static final HashMap<Integer, Actor> byId = new HashMap<Integer, Actor>();
	public static final Occupancy<Char> occupancy = new Occupancy<Char>( Char.class );

	public static volatile float time;
	public static volatile Actor current;

	public static int serialCounter = 0;
	public static long sequence = 0L;

	public static final Class<?>[] recentTypes = new Class<?>[24];
	public static final int[] recentSerials = new int[recentTypes.length];
	public static final float[] recentTimes = new float[recentTypes.length];
	public static int recentIndex = 0;

	/** True while the actor thread is waiting to be notified. */
	public static volatile boolean waiting = false;

	/**
	 * Blocks on the sprite's monitor while it moves, skipping friendly mobs; after three seconds
	 * it forces isMoving off and reports an error.
	 */
	public static void waitForSprite(Actor actor) throws InterruptedException {
		if (actor instanceof Char) {
			Char ch = (Char) actor;
			CharSprite sprite = ch.sprite;
			if (sprite != null && (ch.alignment != Char.Alignment.FRIEND || !(ch instanceof Mob))) {
				synchronized (sprite) {
					long deadline = System.currentTimeMillis() + 3_000L;
					while (sprite.isMoving) {
						long remaining = deadline - System.currentTimeMillis();
						if (remaining <= 0) {
							sprite.isMoving = false;
							Game.reportError(new IllegalStateException(
									"The sprite of " + ch.getClass().getName() + " never finished moving"));
							break;
						}
						sprite.wait(remaining);
					}
				}
			}
		}
	}

	public static void removeFromQueue( Actor actor ) {
		if( isQueued(actor) )
		{
			actor.slot.queued = false;
			queue.remove(actor);
		}
	}

	public static boolean isQueued(Actor actor) {
		Slot slot = actor.slot;
		return slot != null && slot.queued;
	}

	/**
	 * The sequence only grows, so among equal times and priorities the earlier enqueue acts first.
	 */
	public static void enqueue( Actor actor ) {
		if (actor.slot == null) {
			actor.slot = new Slot();
		}
		Slot slot = actor.slot;
		slot.queued = true;
		slot.time = ++sequence;
		queue.add(actor);
	}

	public static void clearCurrentIf( Actor actor ) {
		if( current == actor ) {
			current = null;
		}
	}

	/**
	 * Starts at recentIndex, the oldest slot, so the output runs from oldest to newest; empty
	 * slots are skipped.
	 */
	public static String describeRecent() {
		StringBuilder out = new StringBuilder();
		for( int i = 0; i < recentTypes.length; i++ ) {
			int at = (recentIndex + i) % recentTypes.length;
			Class<?> type = recentTypes[at];
			if( type != null ) {
				out.append(type.getName().replace("at.solmerel.gate.", ""))
						.append(" #").append(recentSerials[at])
						.append(" at ").append(recentTimes[at])
						.append('\n');
			}
		}
		return out.toString();
	}

	static public final class Slot {
		public boolean queued;
		public long time;
	}

	/**
	 * Null or already queued actors are ignored. Buffs behind the clock are raised to it: a buff
	 * due at 3 with the clock at 5 becomes due at 5.
	 */
	public static synchronized void schedule(Actor actor, float time ) {
		if( actor == null || isQueued(actor) ) return;

		byId.put( actor.ensureSerial(), actor );
		actor.addDelay(time);
		enqueue(actor);

		if (actor instanceof Char) {
			Char ch = (Char) actor;
			chars.add( ch );
			occupancy.add( ch );

			for (Buff buff : ch.buffs() ) {
				//Buffs cannot act before current time;
				if( buff.dueTime < Turns.time ) {
					buff.dueTime = Turns.time;
				}
				//Buffs are queued without adding a delay
				enqueue(buff);
			}
		}
		actor.onScheduled();
	}
}
