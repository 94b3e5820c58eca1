package at.solmerel.gate.items.stones;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.MagicalSleep;
import at.solmerel.gate.grid.Nav;

/** Puts to sleep every char on the cell it lands on and the cells around it. */
public class StoneOfDeepSleep extends CastStone {

	{
		image = 314;
	}

	@Override
	public void activate(int cell) {
		for (int n : Nav.neighbourOffsetsWithSelf) {
			Char ch = Turns.occupancy.getAt(cell + n);
			if (ch != null && ch != curUser) {
				Buff.attachTo(ch, MagicalSleep.class);
			}
		}
	}
}
