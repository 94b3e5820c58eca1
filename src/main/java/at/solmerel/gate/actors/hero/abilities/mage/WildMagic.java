package at.solmerel.gate.actors.hero.abilities.mage;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;

/**
 * The mage lets wand charges loose at random; the tracker marks the turns the zaps go on.
 */
public class WildMagic extends ArmorFeat {

	@Override
	public int iconId() {
		return 1;
	}

	@Override
	public Skill[] skills() {
		return new Skill[]{Skill.WILD_POWER, Skill.FIRE_EVERYTHING, Skill.CONSERVED_MAGIC, Skill.HEROIC_ENERGY};
	}

	/** Every charged wand lets one charge loose at a random enemy in sight. */
	@Override
	public void activate(Hero hero) {
		if (hero.visibleEnemies.isEmpty()) return;
		Buff.attachScaled(hero, WildMagicTracker.class, WildMagicTracker::new, 1f);
		Item.curUser = hero;
		for (Wand wand : hero.belongings.getAllItems(Wand.class)) {
			if (wand.charges <= 0) continue;
			Mob target = Random.pickRandom(hero.visibleEnemies);
			wand.onZap(new Sightline(hero.pos, target.pos, wand.collisionProperties()));
			wand.charges--;
		}
		Item.updateQuickslot();
	}

	public static class WildMagicTracker extends TimedBuff {
		{
			nature = Nature.POSITIVE;
		}
	}
}
