package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Heap;

/**
 * The water of a magic well. It does not spread; the hero drinks it, or an item dropped into it
 * is taken, and then the well runs dry (Footfall).
 */
public abstract class WellWater extends Still {

	/** The kinds of well water a well cell is checked for, in order. */
	public static final Class<?>[] types = {WaterOfHealth.class, WaterOfAwareness.class};

	public final int amountAt(int pos) {
		return cellVolume(pos);
	}

	/** The hero drinks; returns whether the water was used. */
	public abstract boolean drinkBy(Hero hero);

	/** Whether the well takes the heap lying in it; a heap of no weight is never taken. */
	public boolean absorbs(int pos, int weight) {
		Heap heap = Run.instance.level.heaps.get(pos);
		return heap != null && weight > 0 && affectHeap(heap);
	}

	/** Works the water on the items of a heap dropped in; returns whether it did anything. */
	protected abstract boolean affectHeap(Heap heap);

	/** The well at pos was used up. */
	public void consume(int pos) {
		clearCell(pos);
	}
}
