/*
 * Fires a beam that hurts every char along its path, up to a reach set by level.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class WandOfDisintegration extends Wand {

	{
		image = 203;
	}

	/** The beam goes through walls and chars alike. */
	@Override
	public int collisionProperties() {
		return 0;
	}

	@Override
	public void onZap(Sightline bolt) {
		// Reach grows by two cells a level, so a +3 wand reaches 10 cells.
		int reach = 4 + level() * 2;
		ArrayList<Char> hit = new ArrayList<>();
		// Starts at index 1, which skips the user's own cell.
		for (int i = 1; i < bolt.cells.size() && i <= reach; i++) {
			Char ch = Turns.occupancy.getAt(bolt.cells.get(i));
			if (ch != null && ch != curUser) hit.add(ch);
		}
		// Every target is chosen before any damage is dealt.
		for (Char ch : hit) {
			ch.damage(Random.nextIntInRange(2 + level(), 8 + 4 * level()), this);
		}
	}
}
