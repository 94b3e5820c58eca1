package at.solmerel.gate.items.bombs;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.utils.Random;

/**
 * A bomb goes off where it lands, hurting everything on the cell and around it and setting off
 * the other bombs in its blast.
 */
public class Bomb extends Item {

	/** Whether bombs explode at all; false only while a level is being built. */
	public static boolean enabled = true;

	{
		image = 35;
		stackable = true;
		defaultAction = AC_THROW;
		usesTargeting = true;
	}

	@Override
	public void throwAt(int cell) {
		if (!enabled || Run.instance.level.pit[cell]) {
			super.throwAt(cell);
			return;
		}
		explode(cell);
	}

	public void explode(int cell) {
		Sample.INSTANCE.playDefault(Assets.Sounds.blastSound);
		for (int n : Nav.neighbourOffsetsWithSelf) {
			int c = cell + n;
			if (c < 0 || c >= Run.instance.level.length) continue;
			if (Run.instance.level.visible[c]) {
				CellEmitter.emitCell(c).burst(Particles.smokePuff, 4);
			}
			Char ch = Turns.occupancy.getAt(c);
			if (ch != null && ch.isAlive()) {
				int depth = Run.instance.depth;
				int dmg = Random.nextIntInRange(5 + depth, 10 + depth * 2);
				// the blast loses a part to the char's armour
				dmg -= ch.drRoll();
				if (dmg > 0) ch.damage(dmg, this);
				Gate.onHeroKilled(ch, Bomb.class, name());
			}
			Heap heap = Run.instance.level.heaps.get(c);
			if (heap != null) heap.burn();
		}
	}

	@Override
	public boolean isUpgradable() {
		return false;
	}

	@Override
	public boolean isIdentified() {
		return true;
	}

	@Override
	public int price() {
		return 20 * quantity;
	}

	/** Two bombs in one stack. */
	public static class Pair extends Bomb {
		{
			quantity = 2;
		}
	}
}
