/*
 * On a level-scaled roll, affects every character outside the attacker's alignment that can see
 * the attacker or the defender, then shows a red flare on the attacker. Each qualifying mob gets
 * Terror for 5 turns times the multiplier, tied to the attacker. Each qualifying hero instead
 * causes Vertigo on the defender.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Terror;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.Flare;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.BuffSource;

public class Eldritch extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0x222222 );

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

		ArrayList<Char> targets = Actor.getChars();
		for (Char ch : targets){

			// The attacker, the defender and everyone sharing the attacker's alignment are
			// skipped.
			if (ch == attacker || ch == defender || ch.alignment == attacker.alignment){
				continue;
			}

			if (ch instanceof Hero){
				// For a hero, visibility comes from the level's visible map instead of canSee.
				if (!Run.instance.level.visible[attacker.pos] && !Run.instance.level.visible[defender.pos]){
					continue;
				}
			} else if (!ch.canSee(attacker.pos) && !ch.canSee(defender.pos)){
				continue;
			}

			if (ch instanceof Hero){
				// Vertigo goes on the defender for a fixed 5 turns, unscaled by the multiplier.
				Buff.attachScaled( defender, Vertigo.class, new BuffSource(13), 5f );
			} else {
				Terror t = Buff.attachScaled( ch, Terror.class, new BuffSource(16), 5f*powerMulti );
				// Storing the attacker's serial ties the terror to this attacker.
				t.scary = attacker.ensureSerial();
			}
		}

		if (attacker.sprite != null){
			Flare f = new Flare( 15f, 5 );
			f.setColorHex( 0xFF0000 );
			f.lightMode = true;
			f.show(attacker.sprite, 1.5f);
		}

		return damage;
	}
}
