/*
 * Abstract base for wolves tagged ANIMAL and PACK whose damage rolls grow with nearby living pack
 * members.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

public abstract class PackWolf extends GateCreature {
	{ properties.add(Char.Property.ANIMAL); properties.add(Char.Property.PACK); }

	// +15% damage per living pack member within 3 cells, up to three
	@Override
	public final int damageRoll() {
		int packmates = 0;
		// Counts any other living PackWolf, of any subclass or alignment, within distance 3 of
		// this wolf.
		for (Mob mate : Run.instance.level.mobs)
			if (mate != this && mate instanceof PackWolf && mate.isAlive()
					&& Run.instance.level.distance(mate.pos, pos) <= 3)
				packmates++;
		float base = super.damageRoll();
		// Two mates and a base roll of 10 give round(10 × 1.30) = 13; five mates are capped at
		// three, giving a factor of 1.45.
		return Math.round(base * (1f + 0.15f * Math.min(3, packmates)));
	}
}
