/*
 * RawMeat gives 150 energy but may harm a hero who was not yet at the HUNGRY level or above before
 * eating. The harm is one of burning, roots, poison or slow. Heat turns it into GrilledMeat and
 * cold into FrozenMeat, each keeping the stack quantity.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Exposure;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;
import unnamed.BuffSupplier;
import unnamed.ObjectFactory;

public class RawMeat extends Food {
	public RawMeat( ) {
		image = 505;
		energy = 150f;
	}

	@Override
	public final int price() {
		return quantity * 5;
	}

	@Override
	public final Item onHeatExposure(Exposure exposure ) {
		exposure.visible = true;
		GrilledMeat result = new GrilledMeat();
		result.quantity = quantity;
		return result;
	}

	@Override
	public final void applyEffect(Hero hero ) {

		// Hunger is read before super.applyEffect, because that call satisfies hunger and would
		// change the level.
		Hunger hunger = hero.buff(Hunger.class);
		// wasWell is true only when a Hunger buff exists and its level is at or above HUNGRY. In
		// that case no bad effect is rolled.
		boolean wasWell = (hunger != null && hunger.hungerLevel() >= Hunger.HUNGRY);

		super.applyEffect(hero);

		if (!wasWell) {

			// Cases 0 to 3 each apply one harm. Any other value lands in default and nothing
			// happens.
			switch (Random.nextInt( 5 )) {
				default:
					break;

				case 0:
					GLog.negative(Messages.get(this, "hot"));
					// Setting left overwrites any remaining burn time with 8.
					Buff.getOrAttach(hero , Burning.class , new ObjectFactory(2)).left = 8f;
					break;

				case 1:
					GLog.negative(Messages.get(this, "legs"));
					Buff.attachScaled(hero , Roots.class, new BuffSupplier(5) , 10f);
					break;

				case 2:
					GLog.negative(Messages.get(this, "not_well"));
					Poison poison = Buff.getOrAttach(hero , Poison.class , new Amount(22));
					// Poison is raised to at least a fifth of max HP, so maxHp 40 gives at least
					// 8.
					poison.delayAtLeast(hero.maxHp / 5f );
					break;

				case 3:
					GLog.negative(Messages.get(this, "stuffed"));
					Buff.attachScaled(hero , Slow.class , new BuffSupplier(23) , 10f);
					break;
			}

		}
	}

	@Override
	public final Item onColdExposure(Exposure exposure) {
		// Unlike onHeatExposure, this does not set exposure.visible.
		FrozenMeat result = new FrozenMeat();
		result.quantity = quantity;
		return result;
	}
}
