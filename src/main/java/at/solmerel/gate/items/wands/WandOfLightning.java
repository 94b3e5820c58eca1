package at.solmerel.gate.items.wands;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;

import at.solmerel.gate.grid.Nav;

public class WandOfLightning extends Wand {

	{
		image = 202;
	}

	@Override
	public void onZap(Sightline bolt) {
		Char ch = Turns.occupancy.getAt(bolt.visibleTarget);
		if (ch == null) return;
		int dmg = Random.nextIntInRange(5 + level(), 10 + 5 * level());
		ch.damage(dmg, this);
		// the arc jumps to each char next to the target for half the damage
		for (int n : Nav.neighbourOffsets) {
			Char near = Turns.occupancy.getAt(ch.pos + n);
			if (near != null && near != curUser) {
				near.damage(Math.round(dmg / 2f), this);
			}
		}
	}
}
