package at.solmerel.gate.items.stones;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;

/** Marks the char it hits as a lure: foes turn on it for a while. */
public class StoneOfAggression extends CastStone {

	{
		image = 315;
	}

	@Override
	public void activate(int cell) {
		Char ch = Turns.occupancy.getAt(cell);
		if (ch != null) {
			Buff.attachWithAmountScaled(ch, Lure.class, 20f);
		}
	}

	/** Draws the attention of every foe that sees its bearer. */
	public static class Lure extends TimedBuff {
		{
			nature = Nature.NEGATIVE;
		}

		@Override
		public float getDuration() {
			return 20f;
		}
	}
}
