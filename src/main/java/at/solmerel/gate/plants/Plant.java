package at.solmerel.gate.plants;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

/**
 * A plant grown from a seed on a cell. Stepping on it (or anything treading the cell) makes it
 * act once on the char standing there, and then it withers.
 */
public abstract class Plant implements Bundlable {

	private static final String POS = "pos";

	/** Index in the terrain features sheet. */
	public int image;
	public int pos;

	/** Called when the cell is trodden: the plant withers and acts on whoever stands there. */
	public final void activate() {
		Char ch = Turns.occupancy.getAt(pos);
		wither();
		activate(ch);
	}

	/** The plant's effect on the char on its cell, which may be null. */
	public abstract void activate(Char ch);

	/** The plant leaves the level. */
	public void wither() {
		if (Run.instance.level.plants.get(pos) == this) {
			Run.instance.level.plants.removeAt(pos);
			if (Run.instance.level.visible[pos]) {
				Sample.INSTANCE.playDefault(Assets.Sounds.grassSound);
			}
			GameScene.updateMap(pos);
		}
	}

	public String name() {
		return Messages.get(this, "name");
	}

	public String desc() {
		return Messages.get(this, "desc");
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		bundle.putAt(pos, POS);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		pos = bundle.getInt(POS);
	}

	/** The seed of a plant: planted where it lands or where the hero stands. */
	public static class Seed extends Item {

		public static final String AC_PLANT = "PLANT";

		public Class<? extends Plant> plantClass;

		{
			stackable = true;
			defaultAction = AC_THROW;
		}

		@Override
		public ArrayList<String> actions(Hero hero) {
			ArrayList<String> actions = super.actions(hero);
			actions.add(AC_PLANT);
			return actions;
		}

		@Override
		public void execute(Hero hero, String action) {
			super.execute(hero, action);
			if (AC_PLANT.equals(action)) {
				hero.sprite.operate(hero.pos);
				Item seed = detach(hero.belongings.backpack);
				Run.instance.level.placeSeed((Seed) seed, hero.pos);
				hero.spendAndNext(1f);
			}
		}

		@Override
		public void throwAt(int cell) {
			// a seed grows only on open ground
			if (Run.instance.level.map[cell] == 26 || Run.instance.level.pit[cell]
					|| Run.instance.level.solid[cell]) {
				super.throwAt(cell);
			} else {
				Run.instance.level.placeSeed(this, cell);
			}
		}

		public Plant getPlant() {
			return (Plant) Reflection.newInstance(plantClass);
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

		/** A placeholder seed, shown in crafting lines for any seed. */
		public static class PlaceHolder extends Seed {
			{
				image = 120;
			}

			@Override
			public boolean isSimilar(Item item) {
				return item instanceof Seed;
			}

			@Override
			public String description() {
				return "";
			}
		}
	}
}
