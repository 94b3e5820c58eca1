/*
 * Affects only the char on its own cell, attaching Blindness 10 and Cripple 20; an empty cell
 * means no effect and no warning.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Cripple;

public class FlashingTrap extends Trap {

	{
		color = GREY;
		shape = STARS;
	}

	@Override
	public void activate() {
		Char ch = charOnCell();
		if (ch == null) return;
		warnHero(ch);
		Buff.attachWithAmount(ch, Blindness.class, 10f);
		Buff.attachWithAmount(ch, Cripple.class, 20f);
	}
}

