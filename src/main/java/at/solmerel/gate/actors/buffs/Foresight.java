/*
 * Foresight buff, lasting 400 turns lowered by resistance. When it attaches to a hero that has a
 * sprite, it clears the dark flag on every cell of a square around the hero and then makes the
 * hero refresh its senses so those cells take effect.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.levels.Level;

public class Foresight extends TimedBuff {
	
	{
		nature = Nature.POSITIVE;

		iconIndex = 32;
	}
	
	@Override
	public float getDuration() {
		return reduceByResistance(400);
	}

	@Override
	public void onAttach() {
		if (target instanceof Hero && target.sprite != null) {
			Level level = Run.instance.level;
			if (level == null) return;

			int scanDistance = 8;
			int sizeX = Run.instance.level.width;

			// The cell index is turned into a column and row. For width 32 and pos 70, cellX is 6
			// and cellY is 2, which clamps the square to columns 0–14 and rows 0–10.
			int cellX = target.pos % sizeX;
			int cellY = target.pos / sizeX;

			// The bounds are clamped to the map edges, so a hero near a border gets a clipped
			// square rather than an index outside the array. Away from edges the square is 17
			// cells on a side.
			int maxX = Math.min(sizeX-1, cellX+scanDistance);
			int minX = Math.max(0, cellX-scanDistance);

			int maxY = Math.min(Run.instance.level.height-1, cellY+scanDistance);
			int minY = Math.max(0, cellY-scanDistance);

			for (int i = minY; i <= maxY; i++){
				for (int j = minX; j <= maxX; j++){
					Run.instance.level.dark[j+sizeX*i] = false;
				}
			}
			((Hero)target).updateSenses(false);
		}
	}
}
