package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;

/**
 * Turns its target to the hero's side while it is attached: the target becomes a friend and drops
 * its current foe.
 */
public abstract class AllyBuff extends Buff {

	{
		priority = priority();
	}

	/** The actor priority the buff acts with. */
	public int priority() {
		return -30;
	}

	@Override
	public void onAttach() {
		target.alignment = Char.Alignment.FRIEND;
		if (target instanceof Mob) {
			Mob mob = (Mob) target;
			mob.foe = null;
			mob.sawFoe = false;
			mob.mind = mob.roamMind;
		}
		Buff.refreshStatus(target);
	}

	/** Corrupts the char into an ally of the given one. */
	public static void makeAlly(Char ch, Char by) {
		if (ch.isAlive() && !ch.isImmune(Corruption.class)) {
			Buff.getOrAttach(ch, Corruption.class, Corruption::new);
		}
	}
}
