package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds time around its bearer. Stasis freezes the bearer, safe from harm, for a few turns;
 * frozen time stops the world while the bearer acts, keeping the damage it deals and the traps
 * it sets off until time runs again. Sand bought in shops strengthens it.
 */
public class StasisHourglass extends Artifact {

	public static final String AC_ACTIVATE = "ACTIVATE";

	private static final String SAND_USED = "sand_used";

	/** Bags of sand bought for it on this run, at most five. */
	public int sandUsed = 0;

	{
		image = 305;
		awakenThreshold = 5;
		charges = 5;
		maxCharges = 5;
		defaultAction = AC_ACTIVATE;
	}

	/** Whether the hourglass is worn and working. */
	public final boolean isActive() {
		Hero hero = Run.instance.hero;
		return hero != null && isEquipped(hero) && !cursed;
	}

	@Override
	public ArrayList actions(Hero hero) {
		ArrayList actions = super.actions(hero);
		if (isEquipped(hero) && charges > 0 && !cursed && !hero.hasBuff(MagicImmune.class)) {
			actions.add(AC_ACTIVATE);
		}
		return actions;
	}

	@Override
	public void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (!AC_ACTIVATE.equals(action)) return;
		if (!isEquipped(hero)) {
			GLog.warning(Messages.get(Artifact.class, "need_to_equip"));
		} else if (cursed) {
			GLog.warning(Messages.get(this, "cursed"));
		} else if (charges <= 0) {
			GLog.warning(Messages.get(this, "no_charge"));
		} else if (hero.hasBuff(FrozenTime.class) || hero.hasBuff(StasisHold.class)) {
			GLog.warning(Messages.get(this, "in_use"));
		} else {
			// the level decides: below half it holds the bearer, from half up it freezes time
			if (level * 2 < awakenThreshold) {
				StasisHold hold = Buff.getOrAttach(hero, StasisHold.class, StasisHold::new);
				hold.left = 2 * charges;
				charges = 0;
			} else {
				FrozenTime frozen = Buff.getOrAttach(hero, FrozenTime.class, FrozenTime::new);
				frozen.remaining = 2 * charges;
				charges = 0;
			}
			Sample.INSTANCE.playDefault(Assets.Sounds.teleportSound);
			updateQuickslot();
			hero.spendAndNext(1f);
		}
	}

	@Override
	public void onChargeTick(float delta, Hero hero) {
		if (cursed || charges >= maxCharges) return;
		chargeFraction += delta * 0.05f;
		if (chargeFraction >= 1f) {
			chargeFraction--;
			charges++;
			updateQuickslot();
		}
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(sandUsed, SAND_USED);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		sandUsed = bundle.getInt(SAND_USED);
	}

	/** The bearer stands frozen: no harm and no effect reaches it while it lasts. */
	public static class StasisHold extends Buff {

		private static final String LEFT = "left";

		public float left = 0;

		{
			nature = Nature.POSITIVE;
		}

		@Override
		public boolean act() {
			left--;
			if (left <= 0) {
				detach();
			} else {
				spend(1f);
			}
			return true;
		}

		@Override
		public void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putFloat(LEFT, left);
		}

		@Override
		public void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			left = bundle.getFloat(LEFT);
		}
	}

	/**
	 * Time stands still for all but the bearer. The damage the bearer deals is stored per char,
	 * and the cells of the traps and plants it treads are kept; all of it lands when time runs
	 * again.
	 */
	public static class FrozenTime extends Buff {

		private static final String REMAINING = "remaining";
		private static final String CELLS = "cells";

		public float remaining = 0;
		public final HashMap<Integer, Integer> storedDamage = new HashMap<>();
		public final ArrayList<Integer> cells = new ArrayList<>();

		{
			nature = Nature.POSITIVE;
		}

		/** Counts off the bearer's time; at zero time runs again. */
		public final void processTime(float time) {
			remaining -= time;
			if (remaining <= 0) {
				detach();
			}
		}

		@Override
		public boolean act() {
			processTime(1f);
			if (remaining > 0) spend(1f);
			return true;
		}

		@Override
		public void onDetach() {
			super.onDetach();
			for (Char ch : Actor.getChars()) {
				Integer dmg = storedDamage.get(ch.ensureSerial());
				if (dmg != null && ch.isAlive()) {
					ch.damage(dmg, this);
				}
			}
			storedDamage.clear();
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
			bundle.putFloat(REMAINING, remaining);
			int[] values = new int[cells.size()];
			for (int i = 0; i < values.length; i++) values[i] = cells.get(i);
			bundle.putInts(CELLS, values);
		}

		@Override
		public void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			remaining = bundle.getFloat(REMAINING);
			cells.clear();
			for (int c : bundle.getInts(CELLS)) cells.add(c);
		}
	}

	/** Sand for the hourglass: picked up, it raises the hourglass's level. */
	public static class SandPouch extends Item {

		{
			image = 307;
			unique = true;
		}

		@Override
		public boolean doPickUp(int cell, Hero hero) {
			StasisHourglass hourglass = hero.belongings.findItem(StasisHourglass.class);
			if (hourglass != null && !hourglass.cursed) {
				hourglass.upgrade();
				Sample.INSTANCE.playDefault(Assets.Sounds.dropletSound);
				GLog.positive(Messages.get(this, "levelup"));
				hero.spendAndNext(1f);
				return true;
			}
			GLog.warning(Messages.get(this, "no_hourglass"));
			return false;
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
			return 20;
		}
	}
}
