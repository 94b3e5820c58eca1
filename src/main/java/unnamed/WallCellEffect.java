package unnamed;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.items.Heap;

import java.util.function.IntConsumer;

/**
 * The flame wall's step on each of its cells: whoever is caught in it burns, and so does what
 * lies there.
 */
public final class WallCellEffect implements IntConsumer {

	@Override
	public final void accept(int cell) {
		Char ch = Turns.occupancy.getAt(cell);
		if (ch != null && ch.isAlive()) {
			Buff.attachTo(ch, Burning.class);
		}
		Heap heap = Run.instance.level.heaps.get(cell);
		if (heap != null) {
			heap.burn();
		}
	}
}
