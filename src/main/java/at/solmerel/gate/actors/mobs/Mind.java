package at.solmerel.gate.actors.mobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.Reckon;
import at.solmerel.gate.effects.EmoIcon;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Pathing;
import at.solmerel.gate.levels.biomes.worlds.WorldRule;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.Random;

import unnamed.EmoIconUpdater;

/**
 * The behavioral state a mob is currently executing. The shared instances ({@link #sleep}, {@link #roam},
 * {@link #hunt}, {@link #flee}, {@link #idle}) keep no state of their own.
 */
public abstract class Mind {

	/**
	 * These instances are shared by every mob, so per-mob data must live on the mob.
	 */
	public static final Sleep sleep = new Sleep();
	public static final Roam roam  = new Roam();
	public static final Hunt hunt  = new Hunt();
	public static final Flee flee  = new Flee();
	public static final Idle idle  = new Idle();

	/** State tag */
	public final String name;

	public Mind(String name) { this.name = name; }

	/** Spends the time of one step and moves the sprite from {@code from} to the mob's new cell */
	public static void stepTo(Mob mc, int from) {
		mc.spend( 1f / mc.speed());
		mc.moveSprite( from, mc.pos);
	}

	/**
	 * Run one turn of this state.
	 *
	 * @param hasFoe  the mob's foe is currently seen
	 * @param alerted engage the foe at once instead of rolling to notice it
	 * @return the result of the turn; every state returns true except on an attack
	 */
	public abstract boolean act(Mob mc, boolean hasFoe, boolean alerted);

	/** Sleeping: wakes when it carries a negative buff or notices its foe */
	public static class Sleep extends Mind {
		public Sleep() { super("SLEEPING"); }

		@Override public boolean act(Mob mc, boolean hasFoe, boolean alerted) {
			boolean disturbed = false;
			for (Buff b : mc.buffs()) if (b.nature == Buff.Nature.NEGATIVE) { disturbed = true; break; }
			if (!disturbed && hasFoe) {
				// The mob always wakes when chance is at most 1. Otherwise the roll times chance
				// must fall below 1. For example, distance 3 plus stealth 1 gives chance 4, so the
				// roll must be under 0.25.
				float chance = Run.instance.level.distance(mc.pos, mc.foe.pos) + mc.foe.stealth();
				chance += WorldRule.current().stealthBonus( mc, mc.foe);
				if (chance <= 1 || Random.nextFloat() * chance < 1) disturbed = true;
			}
			if (disturbed) {
				mc.onSeen(); // rouse
				if (hasFoe) {
					mc.sawFoe = true;
					mc.mind = mc.huntMind;
					mc.goal = mc.foe.pos;
					WorldRule.current().onNotice( mc);
				} else {
					mc.mind = mc.roamMind; // woke to nothing -> wander
					mc.goal = Run.instance.level.randomDestination( mc);
				}
				mc.spend( 1f );
				if (mc.mind == mc.sleepMind) mc.spend( 1f );
				return true;
			}
			mc.sawFoe = false;
			mc.spend( 1f );
			return true;
		}
	}

	/** Wandering: notices a seen foe by chance, else walks toward a random destination */
	public static class Roam extends Mind {
		public Roam() { super("WANDERING"); }

		@Override public boolean act(Mob mc, boolean hasFoe, boolean alerted) {
			if (hasFoe) {
				if (alerted) { engage( mc) ; return true; }
				// Distance is halved, so a wandering mob notices from twice as far as a sleeping
				// one. Distance 6 plus stealth 1 gives 4.
				float approachChanceP2 = Run.instance.level.distance(mc.pos, mc.foe.pos) / 2f + mc.foe.stealth();
				approachChanceP2 += WorldRule.current().stealthBonus( mc, mc.foe);
				if (approachChanceP2 <= 1 || Random.nextFloat() * approachChanceP2 < 1) { engage( mc) ; return true; }
			}
			mc.sawFoe = false;
			int here = mc.pos;
			int dest = mc.goal;
			// A target of -1 means no destination. When no step is possible, pick a new target and
			// wait a turn.
			if (dest != -1 && mc.moveToward( dest)) {
				stepTo( mc, here);
				return true;
			}
			mc.goal = pickWanderTarget( mc);
			mc.spend( 1f );
			return true;
		}

		/** Contact made: switch to hunting the foe */
		public void engage(Mob mc) {
			mc.sawFoe = true;
			mc.onSeen();
			mc.provoked = true;
			mc.mind = mc.huntMind;
			mc.goal = mc.foe.pos;
			WorldRule.current().onNotice( mc);
		}

		/** A fresh roam target */
		public int pickWanderTarget(Mob mc) { return Run.instance.level.randomDestination(mc); }
	}

	/** Hunting: attacks the foe when it can, else moves toward it or looks for another foe */
	public static class Hunt extends Mind {
		public Hunt() { super("HUNTING"); }

		@Override public boolean act(Mob mc, boolean hasFoe, boolean alerted) {
			mc.sawFoe = hasFoe;
			if (hasFoe && !mc.isCharmedBy( mc.foe) && mc.canReach( mc.foe)) {
				mc.goal = mc.foe.pos;
				// This is the only path that returns the attack's result instead of true.
				return mc.attackOrSpot( mc.foe);
			}
			if (hasFoe) mc.goal = mc.foe.pos;
			else if (mc.foe == null) {
				CharSprite sprite = mc.sprite;
				if (sprite != null) CharSprite.postUpdate( new EmoIconUpdater(sprite, EmoIcon.Searching.class, 1));
				mc.mind = mc.roamMind; // quarry gone
				mc.goal = Run.instance.level.randomDestination( mc);
				mc.spend( 1f );
				return true;
			}
			int here = mc.pos;
			int moveDest = mc.goal;
			if (moveDest != -1 && mc.moveToward( moveDest)) {
				stepTo( mc, here);
				return true;
			}
			// guard against re-entering while looking for another foe
			if (!mc.retargeting) {
				mc.retargeting = true;
				try {
					Char prev = mc.foe;
					mc.foe = null;
					Char newFoe = mc.chooseTarget();
					// With no new foe, or the same one, keep the previous enemy.
					if (newFoe == null || newFoe == prev) mc.foe = prev;
					else {
						mc.foe = newFoe;
						// The recursive hasFoe uses the same test as Foes.isFoe.
						return act(mc, (!newFoe.isAlive() || !mc.canSee(newFoe.pos) || mc.isEnemyActive(newFoe))
								? false : true, alerted);
					}
				} finally { mc.retargeting = false; }
			}
			mc.spend( 1f );
			// hasFoe is from this turn, so failing to close in on an unseen foe ends the hunt.
			if (!hasFoe) {
				CharSprite sprite = mc.sprite;
				if (sprite != null) CharSprite.postUpdate( new EmoIconUpdater(sprite, EmoIcon.Searching.class, 1));
				mc.mind = mc.roamMind;
				mc.goal = Run.instance.level.randomDestination( mc);
			}
			return true;
		}
	}

	/** Fleeing: moves away from its target; once the foe is out of sight it may give up, by a roll that grows with the distance */
	public static class Flee extends Mind {
		public Flee() { super("FLEEING"); }

		@Override public final boolean act(Mob mc, boolean hasFoe, boolean alerted) {
			mc.sawFoe = hasFoe;
			boolean escapeChancePolled = false;
			if (mc.foe != null && !hasFoe && mc.goal != -1) {
				Nav.floodToward( mc.goal, Pathing.buildPassable(mc, Run.instance.level.passable, null, false), mc.pos);
				int there = Nav.distances[mc.pos];
				// An unreachable target falls back to straight-line distance.
				if (there == Integer.MAX_VALUE) there = Run.instance.level.distance( mc.pos, mc.goal);
				escapeChancePolled = true;
				// Under 6 steps the mob never gives up. Otherwise it gives up with a roll under
				// (there - 5) / there, so at 10 steps the roll must be under 0.5.
				if (there < 6 || Random.nextFloat() >= (float) (there - 5) / there) { escapeChancePolled = false; }
			}
			if (escapeChancePolled || mc.foe == null) {
				onFleeStart(mc);
				// onFleeStart may change the state or the HP. Unless the mob is still fleeing and
				// alive, the turn ends here.
				if (!(mc.mind == mc.fleeMind && mc.hp > 0)) {
					mc.spend( 1f );
					return true;
				}
			}
			boolean followFoe = hasFoe && mc.foe != null;
			if (followFoe) mc.goal = mc.foe.pos;
			int here = mc.pos;
			if (mc.goal != -1 && mc.tryFlankStep( mc.goal)) {
				stepTo( mc, here);
				return true;
			}
			mc.spend( 1f );
			resumeState( mc);
			return true;
		}

		/** When there is nowhere to flee: hunts again if the foe is seen, else wanders, unless a buff keeps the state */
		public void resumeState(Mob mc) {
			// Reckon or a state-holding Moody buff keeps the mob fleeing.
			if (Reckon.affects( mc)) return;
			for (Hooks.Moody m : mc.buffs( Hooks.Moody.class)) if (m.holdsState()) return;
			if (mc.sawFoe) {
				CharSprite sp = mc.sprite;
				if (sp != null) sp.showStatus(0xFF0000, Messages.get(Mob.class, "rage"), -1);
				mc.mind = mc.huntMind;
			} else {
				mc.mind = mc.roamMind;
			}
		}

		/** Called when the foe is gone or the mob may give up fleeing; does nothing by default */
		public void onFleeStart(Mob mc) {}
	}

	/** Passive: only tracks whether the foe is seen, and waits */
	public static class Idle extends Mind {
		public Idle() { super("PASSIVE"); }

		@Override public final boolean act(Mob mc, boolean hasFoe, boolean alerted) {
			mc.sawFoe = hasFoe;
			mc.spend( 1f );
			return true;
		}
	}
}
