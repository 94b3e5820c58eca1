package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;

/**
 * The parts a buff can play in its target's turns. Char.hooks(type) gathers the buffs that
 * implement one of these; each method has a neutral default, so a buff overrides only what it
 * changes.
 */
public final class Hooks {
	private Hooks() {}

	/** Why a roll is changed; Reasons multiplies the notes of one kind. */
	public enum Why {BOOST, DAZE}

	/** The state of mind a buff forces on a mob. */
	public enum Mood {NONE, FEAR, RAGE, DOZE}

	/** Tags a roll change with its reason. */
	public interface RollNote {
		default Why why() { return Why.BOOST; }
	}

	/** Multiplies the accuracy and defence rolls of its target. */
	public interface Roller extends RollNote {
		default float rollFactor() { return 1f; }
	}

	/** Changes the attacks its target makes. */
	public interface Striker {
		default float accuracyFactor() { return 1f; }
		/** Applied to the rolled damage before any bonus. */
		default int modifyBaseDamage(int damage) { return damage; }
		/** Applied to the damage once every bonus is in. */
		default int modifyDamage(int damage) { return damage; }
		default void onDamageDealt(int damage, Char enemy) {}
	}

	/** Changes the attacks its target receives. */
	public interface Victim {
		default boolean guaranteesEvasion() { return false; }
		default float incomingDamageFactor() { return 1f; }
		default int modifyReceivedDamage(int damage) { return Math.round(damage * incomingDamageFactor()); }
		/** Told of any damage source that hits the target. */
		default void onDamage(Object src) {}
		/** Told of the damage that got through. */
		default void onDamage(int amount) {}
	}

	/** Forces a state of mind on a mob. */
	public interface Moody {
		default Mood mood() { return Mood.NONE; }
		/** The actor id this mood is bound to (the charmer, the source of fear), 0 for none. */
		default int targetId() { return 0; }
		/** Whether the mood keeps a fleeing mob fleeing. */
		default boolean holdsState() { return mood() == Mood.FEAR; }
		/** How deep the fear goes, 0 for none. */
		default int getFearLevel() { return 0; }
	}

	/** Scales how far the target moves in a turn. */
	public interface Mover {
		default float moveMultiplier() { return 1f; }
	}

	/** Stretches the time the target spends on each action. */
	public interface Stretcher {
		default float stretchFactor() { return 1f; }
	}

	/** Slows a mob's attack pace. */
	public interface Pace {}

	/** Lets a mob attack beyond the next cell. */
	public interface Reach {
		default boolean reaches(Mob owner, Char target) { return false; }
	}

	/** Widens or narrows what the hero senses. */
	public interface Sensing {
		default int senseRange() { return 0; }
		/** Whether the buff currently reveals anything. */
		default boolean isSensing() { return false; }
		/** Whether the target can sense at all under it (blindness still senses by touch). */
		default boolean canSense() { return true; }
		/** A cell the buff reveals, -1 for none. */
		default int sensedCell() { return -1; }
	}

	/** Takes the time an action costs instead of the hero (frozen time). */
	public interface TimeSink {
		void absorbTime(float time);
	}

	/** A buff that breaks off the hero's errand when it lands. */
	public interface Disrupts {}

	/** Makes the target stagger in random directions. */
	public interface Dizzy {}

	/** Hides the target from sight. */
	public interface Hides {}

	/** Marks a buff as a source of damage or allegiance rather than an effect. */
	public interface Source {}

	/** Marks a champion trait that changes the mob's quality (size, reach). */
	public interface Quality {}
}
