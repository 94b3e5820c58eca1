/*
 * On a level-scaled roll, pushes the defender onward along the line from attacker to defender, by
 * round(2 × multiplier) cells. The destination is clamped to the end of that line, and the push
 * itself is handed to WandOfBlastWave.throwChar. Otherwise, and in both cases, the hit's damage is
 * returned unchanged.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.items.weapon.SpiritBow;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

public class Elastic extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0xFF00FF );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {
		int level = Math.max( 0, weapon.buffedLvl() );

		// lvl 0 - 20%
		// lvl 1 - 33%
		// lvl 2 - 43%
		// lvl 3 - 50%
		float procChance = procChanceMultiplier(attacker) * ((level+1f)/(level+5f));
		if (Random.nextFloat() >= procChance){
			return damage;
		}

		float powerMulti = Math.max(1f, procChance);

		// The multiplier is at least 1, so the knockback is at least 2.
		int knockback = Math.round(2f*powerMulti);
		Sightline s = new Sightline(attacker.pos, defender.pos, 6);
		// The destination index is knockback cells past visibleEnd, clamped to the last cell the
		// sightline holds, so a short line shortens the push.
		int destIndex = s.visibleEnd + knockback;
		destIndex = Math.min(destIndex, s.cells.size()-1);
		int dest = s.cells.get(destIndex);

		// This second line runs from the defender to the chosen cell, and the throw follows it.
		Sightline s2 = new Sightline(defender.pos, dest, 6);
		// The fourth argument is false only for thrown weapons and the spirit bow.
		WandOfBlastWave.throwChar(defender, s2,
				knockback,
				!(weapon instanceof ThrownWeapon || weapon instanceof SpiritBow),
				true,
				this.getClass());
		
		return damage;
	}
}
