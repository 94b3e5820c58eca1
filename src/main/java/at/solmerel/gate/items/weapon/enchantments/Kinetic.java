/*
 * Carries overkill from one hit into the attacker's next hit. Each hit spends any Stored bank in
 * full as extra damage, rounded up, then attaches a KineticTracker that remembers the amount
 * spent. When the damage lands, the tracker banks any overkill on a hostile target beyond that
 * spent amount, scaled by the attacker's multiplier, and then detaches. A Stored bank loses 2.5%
 * per turn, but at least 0.1, until it is empty.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.BuffIcon;

import unnamed.BuffCallback;
import unnamed.EntityFactory;

public class Kinetic extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0xFFFF00 );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {
		Stored stored = attacker.buff(Stored.class);
		int storedDmg = 0;
		if (stored != null){
			// The bank is rounded up and removed, so it is spent whole on this single hit.
			storedDmg = (int)Math.ceil(stored.bankedDamage);
			stored.detach();
		} 

		KineticTracker t = Buff.attachTo(attacker, KineticTracker.class);
		// Recording the spent amount keeps the bonus from being counted again as new overkill.
		t.pendingDamage = storedDmg;

		return damage + storedDmg;
	}

	public static class KineticTracker extends TimedBuff implements Hooks.Striker {
		public int pendingDamage = 0;
		
		@Override
		public final void onDamageDealt( int damage, Char target ){
			
			// Only a hostile target left below zero hp produces overkill.
			if (target.hp < 0 && target.alignment == Char.Alignment.HOSTILE) {
				// For example, a target at −12 hp with 5 spent gives an overkill of 7, and a
				// multiplier of 1 banks 7.
				float overkill = -target.hp - pendingDamage;
				float bankedDmg = Weapon.Imbuement.procChanceMultiplier(this.target)*overkill;
				int bankedInt = Math.round(bankedDmg);
				if (bankedInt > 0){
					// An existing bank is overwritten, not added to.
					Stored s = Buff.getOrAttach(this.target, Stored.class, new EntityFactory(5));
					s.bankedDamage = bankedInt;
				}
			}
			
			// The tracker is one-shot and is removed after the first damage dealt.
			detach();
		}
	}


	public static class Stored extends Buff {

		public float bankedDamage;

		{
			nature = Buff.Nature.POSITIVE;
			iconIndex = 45;
			valueSupplier = new BuffCallback(25, this);
		}

		@Override
		public final String getDescription() {
			return Messages.get(this, "desc", (int)Math.ceil(bankedDamage));
		}

		private static final String DMG = "banked";

		@Override
		public final void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			// Saved under the same key that restoreFromBundle reads back.
			bundle.putFloat(DMG, bankedDamage);
		}

		@Override
		public final void updateIcon(BuffIcon icon) {
			//yellow at 0 banked, red at 50 or more banked
			icon.tint
					(1, 1- Math.min(1f, bankedDamage/50f), 0f);
		}

		@Override
		public final boolean act() {
			// banked damage decays each turn
			bankedDamage -= Math.max(bankedDamage*0.025f, 0.1f);

			// For example, 40 banked loses 1 per turn, while anything below 4 loses the 0.1 floor
			// each turn.
			if (bankedDamage <= 0) detach();
			else addDelay(1f);

			return true;
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			bankedDamage = bundle.getFloat(DMG);
		}
	}
}
