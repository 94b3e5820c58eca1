/*
 * Turns its holder into an ally through AllyBuff, and the ally then loses 1 percent of its max HP
 * each turn. corruptChar prepares a character by healing it fully and stripping its negative
 * buffs. The fractional damage left over is kept in eaten, which is saved with the buff.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;

public class Corruption extends AllyBuff implements Hooks.Source {
	{
		nature = Buff.Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 36;
	}

	public float eaten = 0f;

	/**
	 * Restores full HP, shows a burst and the max HP value when a sprite exists, and detaches each
	 * buff whose nature is negative.
	 */
	public static void corruptChar(Char c) {
		c.hp = c.maxHp;

		if (c.sprite != null){
			c.sprite.emitter().start(Speck.factory( 40, false), 0.4f, 4);
			c.sprite.showStatus( 0x00FF00, Integer.toString(c.maxHp), -1);
		}

		for (Buff buff : c.buffs()){

			if (buff.nature == Nature.NEGATIVE){
				buff.detach();
			}
		}
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putFloat("eaten", eaten);
	}

	@Override
	public final int priority() {
		return 16;
	}

	@Override
	public final CharSprite.State getSpriteState() {
		return CharSprite.State.DARKENED;
	}

	@Override
	public final boolean act() {
		//deal 1% of max HP per tick, carrying over the fractional part
		float dmg = eaten + (target.maxHp/100f);
		eaten = dmg;
		// With 250 max HP each turn adds 2.5: the first turn deals 2 and keeps 0.5, and the next
		// deals 3 and keeps 0.
		int toDeal = (int) dmg;
		if (toDeal > 0) {
			eaten = dmg - toDeal;
			target.damage(toDeal, this);
		}

		// The damage may kill the holder and detach this buff, so the buff is rescheduled only
		// while it is still attached.
		if (attached) {
			addDelay(1f);
		}
		return true;
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		eaten = bundle.getFloat("eaten");
	}
}
