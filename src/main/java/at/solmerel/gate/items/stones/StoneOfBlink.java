package at.solmerel.gate.items.stones;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.items.scrolls.Transit;

/** Thrown, it takes its thrower to where it lands. */
public class StoneOfBlink extends CastStone {

	{
		image = 313;
	}

	@Override
	public void activate(int cell) {
		if (curUser != null && Turns.occupancy.getAt(cell) == null && Run.instance.level.passable[cell]) {
			Transit.teleportTo(cell, curUser);
		}
	}
}
