package at.solmerel.gate.plants;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;

/** Wraps the hero who steps on it in a bubble of time: traps and plants trodden meanwhile wait. */
public class Swiftthistle extends Plant {

	{
		image = 8;
	}

	@Override
	public void activate(Char ch) {
		if (ch instanceof Hero) {
			Buff.getOrAttach(ch, TimeBubble.class, TimeBubble::new).reset();
		}
	}

	public static class Seed extends Plant.Seed {
		{
			image = 128;
			plantClass = Swiftthistle.class;
		}
	}

	/**
	 * The bubble lasts a few turns. The cells whose traps and plants were trodden inside it are
	 * kept and set off when it bursts.
	 */
	public static class TimeBubble extends Buff {

		private static final String LEFT = "left";
		private static final String CELLS = "cells";

		public float left = 0;
		public ArrayList<Integer> cells = new ArrayList<>();

		{
			nature = Nature.POSITIVE;
		}

		public final void reset() {
			left = 7f;
		}

		@Override
		public boolean act() {
			left -= 1f;
			if (left <= 0) {
				detach();
			} else {
				spend(1f);
			}
			return true;
		}

		@Override
		public void onDetach() {
			super.onDetach();
			for (int cell : cells) {
				Trap t = Run.instance.level.traps.get(cell);
				if (t != null) t.trigger();
				Plant p = Run.instance.level.plants.get(cell);
				if (p != null) p.activate();
			}
			cells.clear();
		}

		@Override
		public void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putFloat(LEFT, left);
			int[] values = new int[cells.size()];
			for (int i = 0; i < values.length; i++) values[i] = cells.get(i);
			bundle.putInts(CELLS, values);
		}

		@Override
		public void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			left = bundle.getFloat(LEFT);
			cells.clear();
			for (int c : bundle.getInts(CELLS)) cells.add(c);
		}
	}
}
