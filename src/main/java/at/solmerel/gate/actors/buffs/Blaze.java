/*
 * Shared base for fire-like damage-over-time buffs. Each tick damages the target and, on the hero,
 * may burn up a backpack item, then spreads the source blob onto flammable ground. Subclasses
 * supply the damage roll, which items burn, what they leave behind and the blob type, and may end
 * the effect through shouldExtinguish.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.artifacts.StasisHourglass;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import at.solmerel.gate.actors.buffs.BlazeValueSupplier;

abstract class Blaze extends Ticking implements Hero.Doom {
	
	{
		nature = Nature.NEGATIVE;
		dispellable = true;
		valueSupplier = new BlazeValueSupplier(this);
	}
	
	/**
	 * Hero burn turns since the last item burned; saved under burned.
	 */
	public int burnCount = 0;
	@Override
	public String getDescription() {
		return Messages.format(this, "desc", getLevelText());
	}
	
	@Override
	public float getDuration() {
		return reduceByResistance(8f);
	}
	
	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(burnCount, "burned");
	}
	
	@Override
	public final void onTick() {
		if (!target.isAlive() || target.isImmune(getClass())) {
			detach();
			return;
		}
		
		// Both branches deal the same damage. Only the hero without a stasis hold also counts
		// turns, risks items and has the current errand cancelled.
		if (target == Run.instance.hero && !target.hasBuff(StasisHourglass.StasisHold.class)){
			target.damage(getBurnDamage(), this);
			
			Hero hero = (Hero) target;
			burnCount++;
			
			// after a few burning turns, an item in the backpack may burn up
			if (burnCount >= 4){
				// The threshold rises by one per turn: at count 4 only rolls below 1 pass, and
				// burning an item resets the count.
				if (Random.nextInt(3) < (burnCount-3)){
					if (!hero.hasBuff(LostInventory.class)) {
						ArrayList<Item> pool = new ArrayList<>();
						for (Object o : hero.belongings.backpack.items) {
							Item t = (Item) o;
							if (!t.dropped && canBurnItem(t)) {
								pool.add(t);
							}
						}

						if (!pool.isEmpty()) {
							Item toBurn = Random.pickRandom(pool).detach(hero.belongings.backpack);
							burnCount = 0;
							GLog.alert(Messages.format(this, "burnsup", Messages.nameOf(toBurn.name())));
							Item gb = getBurntForm(toBurn);
							// Items without a burnt form simply vanish; a surviving form is
							// dropped on the hero's cell.
							if (gb != null && !gb.isDestroyed()) {
								Run.instance.level.drop(hero.pos, gb).drop();
							}
							CellEmitter.emitCell(hero.pos).burst(Particles.warmSpark, 4);
						}
					}
				}
			}
			
			Run.instance.hero.cancelErrand();
		} else {
			target.damage(getBurnDamage(), this);
		}
		
		// Checked again because the damage above may have ended the buff; fire is seeded only
		// where no blob of the source type already sits.
		if (attached){
			if (Run.instance.level.flamable[target.pos] && Blob.volumeOfType(target.pos, getSourceBlob()) == 0) {
				GameScene.add(Blob.seed(target.pos, 4, getSourceBlob()));
			}
			if (shouldExtinguish()) {
				detach();
			}
		}
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		burnCount = bundle.getInt("burned");
	}

	abstract public int getBurnDamage();

	abstract public boolean canBurnItem(Item item);

	abstract public Item getBurntForm(Item item);

	abstract public Class getSourceBlob();
	
	public boolean shouldExtinguish(){
		return false;
	}
	
}
