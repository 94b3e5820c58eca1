/*
 * Attaches Ooze of amount 20 to the char on its cell and warns the hero; an empty cell does
 * nothing.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Ooze;

public class OozeTrap extends Trap {

	{
		color = GREEN;
		shape = DOTS;
	}

	@Override
	public void activate() {
		Char ch = charOnCell();
		if (ch == null) return;
		warnHero(ch);
		Buff.attachWithAmount(ch, Ooze.class, 20f);
	}
}

