/*
 * Infernal beast that heals itself on bonus hits and reports a draw scale of 1.15.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.sprites.CharSprite;

public class DemonSlime extends GateCreature {
	{
		properties.add(Property.BEAST);

		hpScale = 1.2f;
		damageScale = 1.1f;

		properties.add(Property.INFERNAL);
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "slime_demon";
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Half the damage, rounded down but at least 1: 7 damage heals 3, while 1 or 0 damage
		// heals 1.
		final int heal = Math.max(1, damage / 2);
		// At full health nothing changes and no status shows; otherwise hp is capped at maxHp.
		if (hp < maxHp) {
			hp = Math.min(maxHp, hp + heal);
			final CharSprite s = sprite;
			if (s != null && s.visible) {
				s.showStatus(0x00ff00, Integer.toString(heal),
						-1);
			}
		}
	}

	@Override
	public final float getScale() {
		return 1.15f;
	}
}
