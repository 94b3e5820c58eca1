package at.solmerel.gate.actors.hero.abilities.warrior;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.persistence.Bundle;

/**
 * The warrior braces: while the brace is pending, half of every hit is soaked up and stored; on
 * the hero's next turn the store turns into bonus damage spread over the following attacks.
 */
public class Endure extends ArmorFeat {

	@Override
	public int iconId() {
		return 0;
	}

	@Override
	public Skill[] skills() {
		return new Skill[]{Skill.SUSTAINED_RETRIBUTION, Skill.SHRUG_IT_OFF, Skill.EVEN_THE_ODDS, Skill.HEROIC_ENERGY};
	}

	/** Braces: a pending brace soaks up hits until the hero's next turn (Hero resolves it). */
	@Override
	public void activate(Hero hero) {
		Brace brace = Buff.getOrAttach(hero, Brace.class, Brace::new);
		brace.pending = true;
	}

	public static class Brace extends Buff {

		{
			nature = Nature.POSITIVE;
		}

		/** True until the hero's next turn resolves the stored damage into a bonus. */
		public boolean pending = true;
		/** While pending, the damage soaked up; then the bonus per attack. */
		public int bonus = 0;
		/** Attacks left that carry the bonus. */
		public int turns = 0;

		/** Returns the damage that gets through. While pending, half is soaked and stored. */
		public float absorb(int damage) {
			if (!pending || damage <= 0) {
				return damage;
			}
			float soaked = damage / 2f;
			bonus += Math.round(soaked);
			return damage - soaked;
		}

		@Override
		public void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.data.putBoolean("pending", pending);
			bundle.putAt(bonus, "bonus");
			bundle.putAt(turns, "turns");
		}

		@Override
		public void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			pending = bundle.has("pending");
			bonus = bundle.getInt("bonus");
			turns = bundle.getInt("turns");
		}
	}
}
