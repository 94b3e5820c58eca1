/*
 * Rewards each minion summon: the run's current hero regains 2 mana if it is a demonologist, and
 * the summoner is healed through Blood Ties.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.effects.Speck;

import unnamed.Interpolator;

public final class SoulRules implements Trigger {

    @Override public final void onMinionSummoned(Hero summoner, Minion m) {
        // The mana goes to Run.instance.hero, not to the summoner argument.
        Hero theHero = Run.instance.hero;
        if (theHero != null && (theHero.subClass == HeroSubClass.DEMONOLOGIST
                || theHero.subClass == HeroSubClass.DEMONOLOGIST)) theHero.regenMana(2f);

        int blood = summoner.skillRank(Skill.BLOOD_TIES);
        if (blood > 0 && summoner.isAlive()) {
            // The heal starts from 10 percent of the minion's maxHp, is scaled by the Blood Ties
            // rank and is capped at the summoner's maxHp; a dead summoner gets nothing.
            int heal = Interpolator.scaleAndRound(m.maxHp * 0.10f, blood, 1);
            summoner.hp = Math.min(summoner.maxHp, summoner.hp + heal);
            if (summoner.sprite != null) {
                summoner.sprite.emitter().burst(Speck.factory(40, false), 1);
                summoner.sprite.showStatus(0x00FF00, Integer.toString(heal), -1);
            }
        }
    }
}
