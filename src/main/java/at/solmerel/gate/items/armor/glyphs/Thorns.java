/*
 * Armor etching that passes damage through unchanged but may make an attacker of another alignment
 * bleed, with the chance and bleed size scaling with armor level.
 */
package at.solmerel.gate.items.armor.glyphs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;

public class Thorns extends Armor.Etching {

	public static final ItemSprite.Glowing glow = new ItemSprite.Glowing(0x660022);

	@Override
	public final ItemSprite.Glowing glowing() {
		return glow;
	}

	@Override
	public final int proc(Armor armor, Char attacker, Char defender, int damage) {
		int level = Math.max(0, armor.buffedLvl());

		// The chance rises from 2/12 (about 17%) at level 0 toward 1 without reaching it, for
		// example 12/22 (about 55%) at level 10.
		float reesistanceBonus = (2f+level)/(2f+level+10f);

		if (attacker.alignment != defender.alignment && Random.nextFloat() < 1f * reesistanceBonus) {
			Bleeding b = Buff.getOrAttach(attacker, Bleeding.class, new Amount(29));
			// The ratio is always below 1, so the max gives 1 and the bleed applied is level + 4.
			b.applyBleed(Math.round(Math.max(1f, reesistanceBonus) * (level + 4)), Thorns.class);
		}

		return damage;
	}
}
