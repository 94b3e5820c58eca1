/*
 * Armor etching that spreads part of a hit over later turns. proc marks the defender with a
 * one-shot tracker holding the armor level. When the tracker modifies the next damage received, it
 * moves a share into a DeferedDamage pool and then detaches. The pool buff then deals a tenth of
 * its remainder each turn until empty.
 */
package at.solmerel.gate.items.armor.glyphs;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;

import unnamed.ValueSupplier;
import unnamed.ScreenSupplier;

public class Viscosity extends Armor.Etching {

	public static final ItemSprite.Glowing glow = new ItemSprite.Glowing(0x8844CC);

	@Override
	public final ItemSprite.Glowing glowing() {
		return glow;
	}

	@Override
	public final int proc(Armor armor, Char attacker, Char defender, int damage) {
		int level = Math.max(0, armor.buffedLvl());
		// Zero-damage hits leave no tracker, so nothing is deferred for them.
		if (damage > 0) {
			ViscosityTracker tracker = Buff.attachTo(defender, ViscosityTracker.class);
			tracker.pendingLevel = level;
		}
		return damage;
	}

	public static class ViscosityTracker extends TimedBuff implements Hooks.Victim {
		public int pendingLevel = 0;

		@Override
		public final int modifyReceivedDamage(int damage) {
			// The deferred share is (1+L)/(6+L): 1/6 at level 0, 1/2 at level 4. For a
			// non-negative level it stays below 1, so the else branch runs.
			float deferalChance = (1f+pendingLevel)/(1f+pendingLevel+5f);

			int defered;
			if (deferalChance > 1f){
				defered = Math.round(damage/deferalChance);
				damage = 0;
			} else {
				// Rounding up favors deferral: 12 damage at level 0 defers ceil(2.0) = 2 and lets
				// 10 through.
				defered = (int) Math.ceil(damage * deferalChance);
				damage = damage - defered;
			}

			if (defered > 0) {
				// Repeated deferrals add to one existing pool instead of stacking separate buffs.
				DeferedDamage deferedDamage = Buff.getOrAttach(target, DeferedDamage.class, new ScreenSupplier(16));
				deferedDamage.pool += defered;

				CharSprite sprite = target.sprite;
				if (sprite != null) {
					int pending = defered;
					sprite.showStatus(0xFF8800, Messages.get(Viscosity.class, "deferred", pending), -1);
				}
			}

			// Detaching here limits each tracker to a single hit; the next proc attaches a fresh
			// one.
			detach();
			return damage;
		}
	}

	public static class DeferedDamage extends Buff implements Hooks.Source {
		public int pool;

		{
			nature = Nature.NEGATIVE;
			iconIndex = 28;
			iconColor = new float[]{1.0f, 1.0f, 1.0f};
			valueSupplier = new ValueSupplier(8, this);
			pool = 0;
		}

		public final int sourceType() {
			return 15;
		}

		@Override
		public final String getDescription() {
			int droppingPerTurn = this.pool;
			return Messages.text(this, "desc", droppingPerTurn);
		}

		private static final String POOL = "pool";

		@Override
		public final void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putAt(pool, POOL);
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			pool = bundle.getInt(POOL);
		}

		@Override
		public final void onAttach() {
			spend(1f);
		}

		@Override
		public final boolean act() {
			if (!target.isAlive()) {
				detach();
				return true;
			}

			// Each tick deals a tenth of the pool, at least 1: a pool of 25 drains 2, 2, 2, and so
			// on, then 1 per turn once it falls below 20.
			int damage = Math.max(1, pool / 10);

			target.damage(damage, this);
			pool -= damage;


			// Only the hero's death from this pool ends the game and grants the badge; other
			// targets simply die.
			if (target == Run.instance.hero && !target.isAlive()) {
				Badges.grantDeathBadge(Badge.DEATH_FROM_FRIENDLY_MAGIC);
				Gate.onGameOver(getClass());
				GLog.negative(Messages.text(DeferedDamage.this, "ondeath"));
			}

			// The buff stays while the pool holds damage and the target lives, acting again one
			// turn later.
			if (pool <= 0 || !target.isAlive()) detach();
			else {
				spend(1f);
			}
			return true;
		}
	}
}
