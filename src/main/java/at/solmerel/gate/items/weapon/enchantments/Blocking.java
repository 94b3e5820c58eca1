/*
 * Each hit refreshes a short shield on the attacker. The shield is raised to the level-based value
 * only when that value is higher, so it is never lowered, and every hit restarts its three-turn
 * countdown. Guard counts down one turn per act, detaches at zero, and saves the countdown
 * alongside the shield state.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ShieldBuff;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;

import unnamed.BuffCallback;
import unnamed.ObjectFactory;

public class Blocking extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0x0000FF );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {
		int level = Math.max( 0, weapon.buffedLvl() );
		
		int oldShielding = 0;
		// For example, level 2 at multiplier 1 gives round(3) = 3 shield points.
		int newShielding = Math.round(procChanceMultiplier(attacker) * (level+1));
		
		
		// An existing Guard is reused, so repeated hits refresh one shield rather than stacking
		// several.
		Guard guard = Buff.getOrAttach(attacker, Guard.class, new ObjectFactory(14));
		
		oldShielding = guard.held;
		
		boolean showText = (newShielding > oldShielding);
		
		if( oldShielding < newShielding){
			guard.held = newShielding;
			// The character is flagged after held changes, the same way onAttach does it.
			guard.markCharDirty();
		}
		
		// The countdown restarts even when the shield was not raised.
		guard.turnsLeft = 3;

		// The text appears only when the shield grew, and it shows the new total.
		if( showText ){
			CharSprite s = attacker.sprite;
			if (s != null)
				s.showStatus(0x00FF00, Integer.toString(newShielding), 19);
		}
			
		return damage;
	}

	public static class Guard extends ShieldBuff {

		public int turnsLeft = 3;

		{
			nature = Nature.POSITIVE;
			iconIndex = 20;
			iconColor = new float[]{0.4f, 0.5f, 1.0f};
			valueSupplier = new BuffCallback(7, this);
		}

		@Override
		public final String getDescription() {
			return Messages.get(this, "desc", held, turnsLeft);
		}

		private static final String LEFT = "left";
		
		@Override
		public final void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putAt( turnsLeft, LEFT );
		}

		@Override
		public final void onAttach() {
			markCharDirty();
			// The first countdown tick happens one turn after the buff attaches.
			addDelay(1f);
		}

		@Override
		public final boolean act() {
			// Starting from 3, the buff detaches on its third act.
			turnsLeft--;
			if (turnsLeft <= 0) {
				detach();
			} else {
				addDelay(1f);
			}
			return true;
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			// This reads back the key that storeInBundle writes, after the shield state has been
			// restored.
			turnsLeft = bundle.getInt( LEFT );
		}
		
		
	}
}
