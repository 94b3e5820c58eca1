package at.solmerel.gate.items.armor.glyphs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.sprites.ItemSprite;

/** Hides its wearer when the wearer tramples tall grass. The effect is applied where that happens. */
public class Camouflage extends Armor.Etching {

	public static final ItemSprite.Glowing glow = new ItemSprite.Glowing(0x448822);

	@Override
	public final int proc(Armor armor, Char attacker, Char defender, int damage) {
		return damage;
	}

	@Override
	public final ItemSprite.Glowing glowing() {
		return glow;
	}
}
