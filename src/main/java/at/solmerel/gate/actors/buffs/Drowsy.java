/*
 * Tracks pollen exposure. Each turn inside Pollen raises drowsiness, and at 10 it resets and puts
 * the holder to sleep with PollenSleep; each turn outside lowers it, and the buff detaches when it
 * reaches zero. Damage knocks 4 off. A DrowsyBar HUD element is created and destroyed along with
 * the buff's sprite setup and teardown.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Pollen;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.DrowsyBar;
import at.solmerel.gate.utils.GLog;

public class Drowsy extends Buff implements Hooks.Victim {
	{
		nature = Nature.NEGATIVE;

		iconIndex = 30;
		valueSupplier = () -> this.drowsiness;
	}

	public int drowsiness = 0;

	public DrowsyBar bar;

	@Override
	public final String getDescription(){
		return Messages.get(this, "desc", drowsiness, 10);
	}

	@Override
	public final void updateSprite(boolean setup) {
		// A new bar is made on setup when none exists or the old one has left its parent; teardown
		// destroys it.
		if (setup && (bar == null || bar.parent == null)){
			bar = new DrowsyBar();
			bar.target = target;
			bar.drawable = false;
			GameScene.addHud(bar);
		} else if (!setup && bar != null){
			bar.destroy();
			bar = null;
		}
	}

	@Override
	public final void onDamage(int amount) {
		if (amount > 0) {
			// Only positive damage counts, and drowsiness never goes below zero; the buff still
			// detaches only in act, outside pollen.
			drowsiness = Math.max(0, drowsiness - 4);
		}
	}

	/**
	 * With drowsiness 4 the result is 0.6; from 10 up it stays at 0.
	 */
	@Override
	public final float getDuration() {
		//fades as drowsiness approaches the sleep threshold of 10
		return 1f - Math.min(1f, drowsiness/10f);
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(drowsiness, "level");
	}

	@Override
	public final boolean act() {
		int cell = target.pos;
		// A negative position counts as being outside pollen.
		boolean inPollen = cell >= 0 && Blob.volumeOfType(cell, Pollen.class) > 0;
		// While the holder is already asleep from pollen, staying in pollen leaves drowsiness
		// unchanged.
		if (inPollen && !target.hasBuff(PollenSleep.class)){
			//increase drowsiness when in pollen
			drowsiness++;

			if (drowsiness >= 10){
				drowsiness = 0;
				// A hero also gets a warning and has its current errand cancelled.
				if (target instanceof Hero){
					GLog.warning(Messages.get(this, "asleep"));
					((Hero) target).cancelErrand();
				}
				Buff.attachScaled(target, PollenSleep.class, PollenSleep::new, 3);
			}
		} else if (!inPollen) {
			//decrease drowsiness when not in pollen
			drowsiness--;

			if (drowsiness <= 0){
				detach();
				return true;
			}
		}
		addDelay(1f);
		return true;
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		drowsiness = bundle.getInt("level");
	}
}
