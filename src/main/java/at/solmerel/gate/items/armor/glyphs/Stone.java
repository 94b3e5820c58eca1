/*
 * Armor etching that cuts every hit it handles by a fraction that grows with armor level, rounding
 * the damage that remains up.
 */
package at.solmerel.gate.items.armor.glyphs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.sprites.ItemSprite;

public class Stone extends Armor.Etching {

	public static final ItemSprite.Glowing glow = new ItemSprite.Glowing(0x222222);

	@Override
	public final float procChance(float roll) {
		return 0f;
	}

	@Override
	public final int proc(Armor armor, Char attacker, Char defender, int damage) {
		// Reduction is 20% plus 3% per level above zero, and the next line caps it at 50%, which
		// level 10 reaches; at level 5, 10 damage becomes ceil(10 × 0.65) = 7.
		float reesistanceBonus = 0.2f+Math.max(0,armor.buffedLvl())*0.03f;
		return (int)Math.ceil(damage*(1f-Math.min(0.5f, reesistanceBonus * 1f)));
	}

	@Override
	public final ItemSprite.Glowing glowing() {
		return glow;
	}

}
