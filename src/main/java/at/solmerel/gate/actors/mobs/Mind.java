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
		mc.spendTurn( 1f / mc.speed());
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
				float chance = Run.current.level.distance(mc.pos, mc.enemy.pos) + mc.enemy.stealth();
				chance += WorldRule.active().stealthBonus( mc, mc.enemy);
				if (chance <= 1 || Random.nextFloat2() * chance < 1) disturbed = true;
			}
			if (disturbed) {
				mc.onSeen(); // rouse
				if (hasFoe) {
					mc.enemySeen = true;
					mc.state = mc.HUNTING;
					mc.target = mc.enemy.pos;
					WorldRule.active().onNotice( mc);
				} else {
					mc.state = mc.WANDERING; // woke to nothing -> wander
					mc.target = Run.current.level.randomDestination( mc);
				}
				mc.spendTurn( 1f );
				if (mc.state == mc.SLEEPING) mc.spendTurn( 1f );
				return true;
			}
			mc.enemySeen = false;
			mc.spendTurn( 1f );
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
				float approachChanceP2 = Run.current.level.distance(mc.pos, mc.enemy.pos) / 2f + mc.enemy.stealth();
				approachChanceP2 += WorldRule.active().stealthBonus( mc, mc.enemy);
				if (approachChanceP2 <= 1 || Random.nextFloat2() * approachChanceP2 < 1) { engage( mc) ; return true; }
			}
			mc.enemySeen = false;
			int here = mc.pos;
			int dest = mc.target;
			// A target of -1 means no destination. When no step is possible, pick a new target and
			// wait a turn.
			if (dest != -1 && mc.getCloser( dest)) {
				stepTo( mc, here);
				return true;
			}
			mc.target = pickWanderTarget( mc);
			mc.spendTurn( 1f );
			return true;
		}

		/** Contact made: switch to hunting the foe */
		public void engage(Mob mc) {
			mc.enemySeen = true;
			mc.onSeen();
			mc.alerted = true;
			mc.state = mc.HUNTING;
			mc.target = mc.enemy.pos;
			WorldRule.active().onNotice( mc);
		}

		/** A fresh roam target */
		public int pickWanderTarget(Mob mc) { return Run.current.level.randomDestination(mc); }
	}

	/** Hunting: attacks the foe when it can, else moves toward it or looks for another foe */
	public static class Hunt extends Mind {
		public Hunt() { super("HUNTING"); }

		@Override public boolean act(Mob mc, boolean hasFoe, boolean alerted) {
			mc.enemySeen = hasFoe;
			if (hasFoe && !mc.isCharmedBy( mc.enemy) && mc.canAttack( mc.enemy)) {
				mc.target = mc.enemy.pos;
				// This is the only path that returns the attack's result instead of true.
				return mc.doAttack( mc.enemy);
			}
			if (hasFoe) mc.target = mc.enemy.pos;
			else if (mc.enemy == null) {
				CharSprite sprite = mc.sprite;
				if (sprite != null) CharSprite.postUpdate( new EmoIconUpdater(sprite, EmoIcon.Searching.class, 1));
				mc.state = mc.WANDERING; // quarry gone
				mc.target = Run.current.level.randomDestination( mc);
				mc.spendTurn( 1f );
				return true;
			}
			int here = mc.pos;
			int moveDest = mc.target;
			if (moveDest != -1 && mc.getCloser( moveDest)) {
				stepTo( mc, here);
				return true;
			}
			// guard against re-entering while looking for another foe
			if (!mc.retargeting) {
				mc.retargeting = true;
				try {
					Char prev = mc.enemy;
					mc.enemy = null;
					Char newFoe = mc.chooseEnemy();
					// With no new foe, or the same one, keep the previous enemy.
					if (newFoe == null || newFoe == prev) mc.enemy = prev;
					else {
						mc.enemy = newFoe;
						// The recursive hasFoe uses the same test as Foes.isFoe.
						return act(mc, (!newFoe.isAlive() || !mc.canSee(newFoe.pos) || mc.isEnemyActive(newFoe))
								? false : true, alerted);
					}
				} finally { mc.retargeting = false; }
			}
			mc.spendTurn( 1f );
			// hasFoe is from this turn, so failing to close in on an unseen foe ends the hunt.
			if (!hasFoe) {
				CharSprite sprite = mc.sprite;
				if (sprite != null) CharSprite.postUpdate( new EmoIconUpdater(sprite, EmoIcon.Searching.class, 1));
				mc.state = mc.WANDERING;
				mc.target = Run.current.level.randomDestination( mc);
			}
			return true;
		}
	}

	/** Fleeing: moves away from its target; once the foe is out of sight it may give up, by a roll that grows with the distance */
	public static class Flee extends Mind {
		public Flee() { super("FLEEING"); }

		@Override public final boolean act(Mob mc, boolean hasFoe, boolean alerted) {
			mc.enemySeen = hasFoe;
			boolean escapeChancePolled = false;
			if (mc.enemy != null && !hasFoe && mc.target != -1) {
				Nav.floodToward( mc.target, Pathing.buildPassable(mc, Run.current.level.passable, null, false), mc.pos);
				int there = Nav.distances[mc.pos];
				// An unreachable target falls back to straight-line distance.
				if (there == Integer.MAX_VALUE) there = Run.current.level.distance( mc.pos, mc.target);
				escapeChancePolled = true;
				// Under 6 steps the mob never gives up. Otherwise it gives up with a roll under
				// (there - 5) / there, so at 10 steps the roll must be under 0.5.
				if (there < 6 || Random.nextFloat2() >= (float) (there - 5) / there) { escapeChancePolled = false; }
			}
			if (escapeChancePolled || mc.enemy == null) {
				onFleeStart(mc);
				// onFleeStart may change the state or the HP. Unless the mob is still fleeing and
				// alive, the turn ends here.
				if (!(mc.state == mc.FLEEING && mc.HP > 0)) {
					mc.spendTurn( 1f );
					return true;
				}
			}
			boolean followFoe = hasFoe && mc.enemy != null;
			if (followFoe) mc.target = mc.enemy.pos;
			int here = mc.pos;
			if (mc.target != -1 && mc.tryFlankStep( mc.target)) {
				stepTo( mc, here);
				return true;
			}
			mc.spendTurn( 1f );
			resumeState( mc);
			return true;
		}

		/** When there is nowhere to flee: hunts again if the foe is seen, else wanders, unless a buff keeps the state */
		public void resumeState(Mob mc) {
			// Reckon or a state-holding Moody buff keeps the mob fleeing.
			if (Reckon.affects( mc)) return;
			for (Hooks.Moody m : mc.buffsOf( Hooks.Moody.class)) if (m.holdsState()) return;
			if (mc.enemySeen) {
				CharSprite sp = mc.sprite;
				if (sp != null) sp.showStatus(0xFF0000, Messages.get(Mob.class, "rage"), -1);
				mc.state = mc.HUNTING;
			} else {
				mc.state = mc.WANDERING;
			}
		}

		/** Called when the foe is gone or the mob may give up fleeing; does nothing by default */
		public void onFleeStart(Mob mc) {}
	}

	/** Passive: only tracks whether the foe is seen, and waits */
	public static class Idle extends Mind {
		public Idle() { super("PASSIVE"); }

		@Override public final boolean act(Mob mc, boolean hasFoe, boolean alerted) {
			mc.enemySeen = hasFoe;
			mc.spendTurn( 1f );
			return true;
		}
	}
}
