/*
 * Adjusts incoming damage for hero skills in a fixed order. A SECOND_WIND heal fires when a hit
 * crosses the 30% threshold, and ARCANE_WARD may add shielding. DARK_RESILIENCE and PHALANX then
 * reduce the damage, and their reductions compound.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ShadowBound;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.utils.Random;

import unnamed.EntityFactory;
import unnamed.SpawnSupplier;

public final class HurtTalents implements Trigger {

	@Override
	public int modifyRoll(Hero hero, Object reason, int dmg) {
		if (dmg > 0 && hero.hasSkill(Skill.SECOND_WIND)) {
			int h = hero.hp;
			float th = hero.maxHp * 0.3f;
			// The heal only fires when this hit takes health from above 30% to at or below it,
			// judged on raw dmg before the later reductions.
			if (h > th && h - dmg <= th && !hero.hasBuff(Skill.SecondWindCooldown.class)) {
				// The heal is 5% plus 10% per rank of max health, so maxHp 40 at rank 1 heals 6.
				int heal = Math.round(hero.maxHp * (0.05f + 0.1f * hero.skillRank(Skill.SECOND_WIND)));
				hero.hp = Math.min(hero.maxHp, hero.hp + heal);
				Buff.attachScaled(hero, Skill.SecondWindCooldown.class, new EntityFactory(4), 100f);
				if (hero.sprite != null) {
					hero.sprite.emitter().burst(Speck.factory(40, false), 1);
					hero.sprite.showStatus(0x00FF00, Skill.SECOND_WIND.displayName(), -1);
				}
			}
		}
		if (dmg > 0 && hero.hasSkill(Skill.ARCANE_WARD) && Random.nextFloat() < 0.1f * hero.skillRank(Skill.ARCANE_WARD)) {
			Barrier b = Buff.getOrAttach(hero, Barrier.class, new SpawnSupplier(2));
			// Shield grows with depth by integer division; depth 8 adds 5.
			b.addShield(3 + Run.instance.depth / 3);
		}
		if (dmg > 0 && hero.hasSkill(Skill.DARK_RESILIENCE)) {
			int bound = 0;
			for (Mob m : Run.instance.level.mobs) {
				if (m.alignment == Char.Alignment.FRIEND && m.isAlive() && m.hasBuff(ShadowBound.class)) {
					bound++;
				}
			}
			// The reduction needs at least two living friendly ShadowBound mobs and cuts 10% per
			// rank.
			if (bound >= 2) {
				dmg = Math.round(dmg * (1f - 0.1f * hero.skillRank(Skill.DARK_RESILIENCE)));
			}
		}
		if (dmg > 0 && reason instanceof Char && hero.hasSkill(Skill.PHALANX)) {
			int nearby = 0;
			if (Run.instance.level != null) {
				for (Mob m : Run.instance.level.mobs) {
					if (m.alignment == Char.Alignment.HOSTILE && m.isAlive() && Run.instance.level.adjacent(m.pos, hero.pos)) {
						nearby++;
					}
				}
			}
			// At most three adjacent hostiles count, so rank 1 with three neighbours cuts 12%, and
			// a reason that is not a Char gets no reduction.
			nearby = Math.min(3, nearby);
			if (nearby != 0) {
				dmg = Math.round(dmg * (1f - ((0.01f + 0.03f * hero.skillRank(Skill.PHALANX)) * nearby)));
			}
		}
		return dmg;
	}
}
