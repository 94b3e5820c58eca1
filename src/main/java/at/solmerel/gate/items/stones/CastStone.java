package at.solmerel.gate.items.stones;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;

/**
 * A runestone: thrown, it acts where it lands and is used up.
 */
public abstract class CastStone extends Item {

	{
		stackable = true;
		defaultAction = AC_THROW;
	}

	/** What the stone does on the cell it lands on. */
	public abstract void activate(int cell);

	@Override
	public void throwAt(int cell) {
		// a stone falling into a chasm is lost without effect
		if (Run.instance.level.pit[cell]) {
			super.throwAt(cell);
			return;
		}
		Sample.INSTANCE.playDefault(Assets.Sounds.rocksSound);
		activate(cell);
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
		return 10 * quantity;
	}

	/** A placeholder stone, shown in crafting lines for any stone. */
	public static class Stub extends CastStone {
		{
			image = 310;
		}

		@Override
		public void activate(int cell) {
		}

		@Override
		public boolean isSimilar(Item item) {
			return item instanceof CastStone;
		}
	}
}
