/*
 * Deals 1 to 4 damage to the char on its cell, with no drRoll or depth; an empty cell does
 * nothing.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;

public class PebbleTrap extends Trap {

	{
		color = GREY;
		shape = LARGE_DOT;
	}

	@Override
	public void activate() {
		Char ch = charOnCell();
		if (ch == null) return;
		warnHero(ch);
		// a handful of small stones
		ch.damage(Char.rollRange(1, 4), this);
	}
}

