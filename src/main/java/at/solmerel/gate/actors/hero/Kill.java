package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;

/**
 * What the hero's rules learn of a mob's death (Trigger.onKill).
 */
public final class Kill {

	public final Mob enemy;
	/** What killed the mob: a char, a buff, a class of hazard. */
	public final Object source;
	/** The killer when it was a char, else null. */
	public final Char killer;
	/** The mob was a natural enemy, one that counts for rewards. */
	public final boolean valid;
	/** The mob was killed outright, not by a fall. */
	public final boolean direct;
	/** The kill happened while the hero lived. */
	public final boolean lethal;
	/** The mob was summoned rather than born on the level. */
	public final boolean summoned;
	/** The reward the kill is worth, 0 for mobs that are no natural enemies. */
	public final int damage;

	public Kill(Mob enemy, Object source, boolean natural, boolean fell, boolean heroAlive, int reward) {
		this.enemy = enemy;
		this.source = source;
		this.killer = source instanceof Char ? (Char) source : null;
		this.valid = natural;
		this.direct = !fell;
		this.lethal = heroAlive;
		this.summoned = enemy.origin == Mob.Origin.SUMMONED;
		this.damage = reward;
	}
}
