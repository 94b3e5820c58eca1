/*
 * On a hit that would drop the defender to zero or below, a small level-scaled roll attaches a
 * LuckProc carrying a luck bonus. The static helpers build random loot. randomReward picks gold, a
 * stone, a potion or a scroll. randomBonusReward adds catalysts, bombs and healing potions, and
 * its default case is a doubled randomReward. Both multiply the quantity by mult, except that
 * bonus bombs become a pair.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bombs.Bomb;
import at.solmerel.gate.items.potions.CraftingCatalyst;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.spells.ArcaneCatalyst;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

public class Lucky extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing( 0x00FF00 );

	@Override
	public final ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	@Override
	public final int proc( Weapon weapon, Char attacker, Char defender, int damage ) {
		int level = Math.max( 0, weapon.buffedLvl() );

		// Level 0 gives 4/40 = 10% and level 10 gives 14/50 = 28%, before the multiplier.
		float procChance = procChanceMultiplier(attacker) * ((4f+level)/(level+40f));
		if (defender.hp <= damage && Random.nextFloat()< procChance){
			LuckProc l = Buff.attachTo(defender, LuckProc.class);
			
			procChance = Math.max(1f, procChance);
			// The chance is first raised to at least 1, so any multiplier at or below that
			// threshold yields round(5) − 10 = −5.
			l.luckBonus = Math.round(procChance*5f) - 10;
		}
		
		return damage;
	}
	
	public static class LuckProc extends TimedBuff {
		
		public int luckBonus = 0;

		public static Item randomReward( int mult ) {

			Item reward;

			// A roll of 0 falls to default and yields gold.
			switch (Random.nextInt(4)) {
				default:
					Gold gold = new Gold();
					reward = gold;
					gold.randomizeQuantity();
					// The gold is halved after randomizing, but never drops below one.
					reward.quantity = Math.max(1, reward.quantity/2);
					break;
				case 1:
					reward = Generator.random(Generator.Category.STONE);
					break;
				case 2:
					reward = Generator.random(Generator.Category.POTION);
					break;
				case 3:
					reward = Generator.random(Generator.Category.SCROLL);
					break;
			}

			// Every branch, gold included, is multiplied here; for example, mult 2 doubles a
			// halved gold pile.
			reward.setQuantity(reward.quantity * mult);
			return reward;
		}

		public static Item randomBonusReward( int mult ) {

			Item reward;

			switch (Random.nextInt(6)) {
				default:
					// Default covers a roll of 0 and gives a base reward that is already doubled.
					reward = randomReward(2);
					break;
				case 1:
					reward = Generator.random(Generator.Category.POTION);
					break;
				case 2:
					reward = Generator.random(Generator.Category.SCROLL);
					break;
				case 3:
					// An even split decides between the two catalysts.
					if (Random.nextInt(2) == 0){
						reward = new ArcaneCatalyst();
					} else
						reward = new CraftingCatalyst();
					break;
				case 4:
					reward = new Bomb();
					break;
				case 5:
					reward = new PotionOfHealing();
					break;
			}

			if (mult > 1){
				// Bombs are not multiplied; any mult above 1 turns a single bomb into a Bomb.Pair.
				if (reward instanceof Bomb){
					reward = new Bomb.Pair();
				} else {
					// For example, mult 2 on the default branch gives four times a base reward.
					reward.setQuantity(reward.quantity * mult);
				}
			}
			return reward;
		}
		
	}
	
	
}
