/*
 * FrozenMeat gives 150 energy, then picks one random bonus: invisibility, a Barkskin shield of a
 * quarter of max HP, a PotionOfHealing cure, or an instant heal of a quarter of max HP. On heat
 * exposure it turns into GrilledMeat with the same quantity.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.actors.buffs.Barkskin;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Exposure;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.BuffSource;

public class FrozenMeat extends Food {

	{
		image = 509;
		energy = 150f;
	}

	@Override
	public final int price( ) {
		return quantity * 10;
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
		super.applyEffect(hero);

		// Cases 0 to 3 each grant a bonus. Any other value gives nothing beyond normal eating.
		switch (Random.nextInt(5 )) {
			case 0:
					GLog.info(Messages.get(FrozenMeat.class , "invis"));
					Buff.attachScaled(hero , Invisibility.class , new BuffSource(23) , 20f);
					break;

			case 1:
				GLog.info(Messages.get(FrozenMeat.class , "hard"));
				// Integer division rounds down, so maxHp 30 gives a shield of 7.
				int shieldAmount = hero.maxHp / 4;

				for (Barkskin skin : hero.buffs(Barkskin.class))
				{
					if (skin.interval == 1 )
					{
						// An existing Barkskin with interval 1 is refreshed instead of stacking a
						// second one. The return then skips creating a new Barkskin.
						skin.set(shieldAmount , 1);
						return;
					}
				}

				Barkskin barkskin = new Barkskin();
				barkskin.activate(hero);
				barkskin.set(shieldAmount , 1 );
				break;

			case 2:
				GLog.info(Messages.get(FrozenMeat.class , "refresh"));
				PotionOfHealing.cure(hero);
				break;

			case 3:
				GLog.info(Messages.get(FrozenMeat.class , "better"));
				// The heal is capped at maxHp, but the status text always shows the full quarter
				// even when less was restored.
				hero.hp = Math.min(hero.maxHp , hero.hp + (hero.maxHp / 4));
				hero.sprite.showStatus(0x00FF00, Integer.toString(hero.maxHp / 4) , -1 , 18);
				break;
		}

	}
}
