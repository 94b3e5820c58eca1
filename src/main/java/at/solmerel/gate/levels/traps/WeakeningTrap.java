/*
 * Attaches Weakness to the char on its own cell: 30 normally and 15 for a BOSS; an empty cell does
 * nothing.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;

public class WeakeningTrap extends Trap {

	{
		color = GREEN;
		shape = LARGE_DOT;
	}

	@Override
	public void activate() {
		Char ch = charOnCell();
		if (ch == null) return;
		warnHero(ch);
		Buff.attachWithAmount(ch, Weakness.class, ch.properties.contains(Char.Property.BOSS) ? 15f : 30f);
	}
}

