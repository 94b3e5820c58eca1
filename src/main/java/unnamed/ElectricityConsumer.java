/*
 * Applies an electricity effect to one cell. A character standing there is paralysed for the
 * cell's charge count unless it is already paralysed, and it may also take damage. Then a wand on
 * top of the cell's item heap, or the wand inside a spellbook there, gains a third of a charge.
 */
package unnamed;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Electricity;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.weapon.melee.MagesSpellbook;
import at.solmerel.gate.utils.Random;

import java.util.function.IntConsumer;

public final class ElectricityConsumer implements IntConsumer {
	public final Electricity effect;
	public final int[] charges;
	public final int damage;
	
	public ElectricityConsumer(Electricity effect, int[] charges, int damage) {
		this.effect = effect;
		this.charges = charges;
		this.damage = damage;
	}
	
	@Override
	public final void accept(int cell) {
		Blob e = effect;
		// cell also indexes charges.
		Char ch = e.findCharAt(cell);
		if (ch != null) {
			if (!ch.hasBuff(Paralysis.class)) {
				Buff.attachWithAmount(ch, Paralysis.class, charges[cell]);
			}
			//an odd number of charges also deals a bit of damage
			if (charges[cell] % 2 == 1) {
				ch.damage(Math.round(damage * Random.nextFloat()), e);
			}
		}
		final Heap heap = Run.instance.level.heaps.heapAt(cell);
		// Only the top item of the heap is checked, so a wand lying below it gains nothing.
		final Item item = heap == null ? null : heap.peek();
			if (item instanceof Wand) {
				final Wand wand = (Wand) item;
				wand.gainCharge(0.33333334F);
				return;
			}
			if (item instanceof MagesSpellbook) {
				final Wand wand = ((MagesSpellbook) item).wand;
				if (wand != null) wand.gainCharge(0.33333334F);
			}
	}
}
