package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.buffs.AdrenalineSurge;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.bracelets.TitansBracelet;

import java.util.ArrayList;

import unnamed.Interpolator;

/**
 * Strength aggregation: base strength plus bracelet, skill and Adrenaline Surge bonuses.
 */
public final class Prowess {

    private Prowess() {}

    /**
     * Returns the hero's effective strength total: base strength + bracelet bonus + skill bonus +
     * Adrenaline Surge bonus. Bracelets are ignored while {@link MagicImmune} is active.
     */
    public static int totalProwess(Hero hero) {int bonusStr = 0;

        // skip if has magic immunity
        if (!hero.hasBuff(MagicImmune.class)){
            ArrayList<? extends Bracelet.BraceletBuff> bracelets = hero.buffs(TitansBracelet.Titan.class);
            for (Bracelet.BraceletBuff braceletBuff : bracelets) {
                Item bracelet = braceletBuff.outer();
                // curse effect
                bonusStr += (bracelet.cursed) ?
                        Math.min(0, bracelet.level - 2) :
                        bracelet.level + 1;
            }
        }
        bonusStr = TitansBracelet.getStrengthBonus(bonusStr);

        if (hero.hasSkill(Skill.STRONGMAN)) {
            int rank = hero.skillRank(Skill.STRONGMAN);
            // The cast truncates the scaled bonus toward zero.
            bonusStr += (int) Interpolator.scale(rank, 0.05f, 0.03f, hero.strength);
        }

        AdrenalineSurge surge = hero.buff(AdrenalineSurge.class);
        if (surge != null) {
            bonusStr += surge.boost;
        }
        return hero.strength + bonusStr;
    }
}
