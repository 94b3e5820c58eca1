/*
 * Supplies a glow colour and returns each hit's damage unchanged.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.ItemSprite;

public class Projecting extends Weapon.Imbuement {

	/**
	 * A single static glow is shared by every instance.
	 */
	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0x8844CC );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {
		//no proc effect of its own
		return damage;
	}
}
