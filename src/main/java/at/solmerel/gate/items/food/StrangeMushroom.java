/*
 * Eating runs the base food effect, then gives a 55 in 100 chance of one of four beneficial
 * outcomes, each equally likely. Otherwise it gives one of four harmful ones. A good or bad log
 * line follows either branch.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Haste;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.buffs.MindVision;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;
import unnamed.BuffSource;
import unnamed.InstanceSupplier;
import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;

public class StrangeMushroom extends Food {
	
	{
		image = 526;
		
		energy = 75f;
	}
	
	@Override
	public final int price() {
		return 15 * quantity;
	}

	@Override
	public final void applyEffect( final Hero hero ) {
		super.applyEffect( hero );
		
		// nextInt(100) yields 0 to 99, and the 55 values below 55 take the good branch.
		if (Random.nextInt(100) < 55) {
			// nextInt(4) yields 0 to 3, so the default case handles exactly the value 3.
			switch (Random.nextInt(4)){
				case 0:
					Buff.attachScaled(hero, Haste.class, new SpawnSupplier(18), 25f);
					break;
				case 1:
					Buff.attachSupplier(hero, MindVision.class, new Amount(19), 50f);
					break;
				case 2:
					Buff.attachSupplier(hero, Invisibility.class, new BuffSource(23), 20f);
					break;
				default:
					// Heals two thirds of max HP with integer division, capped at max: maxHp 30
					// and hp 10 give 10+20, ending at 30.
					hero.hp = Math.min(hero.maxHp, hero.maxHp*2/3 + hero.hp);
					hero.sprite.getEmitter().burst(Speck.factory(40, false), 5);
					break;
			}
			GLog.positive( Messages.get(this, "good") );
		} else {
			// This is the same four-way split as the good branch, with the default taking the
			// fourth value.
			switch (Random.nextInt(4)){
				case 0:
					Buff.getOrAttach(hero, Poison.class, new Amount(22)).delayAtLeast(6f);
					break;
				case 1:
					Buff.attachScaled(hero, Vertigo.class, new InstanceSupplier(13), 12f);
					break;
				case 2:
					Buff.attachScaled(hero, Blindness.class, new ObjectFactory(16), 8f);
					break;
				default:
					Buff.attachScaled(hero, Weakness.class, new Amount(21),40f);
					break;
			}
			GLog.negative( Messages.get(this, "bad") );
		}
	}
}
