package at.solmerel.gate.levels.traps;

import at.solmerel.gate.actors.Char;

/** An old dart trap: a weak dart. */
public class WornDartTrap extends DartTrap {

	{
		color = GREY;
	}

	@Override
	public int dartDamage() {
		return Char.rollRange(1, 4);
	}
}

