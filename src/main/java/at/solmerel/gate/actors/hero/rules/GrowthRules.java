/*
 * Handles three separate hero hooks: counting down Vigor each turn, scaling positive amounts by
 * STUDIOUS ranks, and reacting to particular skill upgrades.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.LostInventory;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.artifacts.CloakOfShadows;
import at.solmerel.gate.items.potions.elixirs.ElixirOfMight;

public final class GrowthRules implements Trigger {

	@Override
	public void onTurnStart(Hero hero) {
		ElixirOfMight.Vigor v = hero.buff(ElixirOfMight.Vigor.class);
		if (v != null) {
			// One unit is removed per turn start and the buff is detached once it reaches zero or
			// below.
			v.left--;
			if (v.left <= 0) v.detach();
		}
	}

	@Override
	public int modifyAmount(int amount, Hero hero) {
		int ranks = hero.skillRank(Skill.STUDIOUS);
		if (ranks > 0 && amount > 0) {
			// Each STUDIOUS rank adds 10%; rank 2 turns 25 into 30, while zero or negative amounts
			// stay unchanged.
			amount = Math.round(amount * (1f + ranks * 0.1f));
		}
		return amount;
	}

	@Override
	public void onSkillUpgraded(Hero hero, Skill skill) {
		if (skill == Skill.LIGHT_CLOAK && hero.heroClass == HeroClass.ROGUE) {
			// Every CloakOfShadows in the run's hero backpack is attached again, except while
			// LostInventory is active and the cloak is not kept through it.
			for (Item i : Run.instance.hero.belongings.backpack) {
				if (i instanceof CloakOfShadows && (!hero.hasBuff(LostInventory.class) || i.keptThroughLostInventory)) {
					((CloakOfShadows) i).attachTo(Run.instance.hero);
				}
			}
		}
		if (skill == Skill.DESPERATE_POWER) {
			Item.updateQuickslot();
		}
	}
}
