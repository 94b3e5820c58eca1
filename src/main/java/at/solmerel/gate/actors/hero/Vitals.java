package at.solmerel.gate.actors.hero;

import at.solmerel.gate.guild.GuildRelics;
import at.solmerel.gate.guild.Reawakening;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.bracelets.TitansBracelet;
import at.solmerel.gate.items.potions.elixirs.ElixirOfMight;

/**
 * HP math, and the current/max split it feeds.
 */
final class Vitals {

    private Vitals() {}

    /** Recomputes max HP; with updateHP, current HP also gains any increase.
     *  Current HP is then capped at the new max. */
    public static void refreshHealth(Hero hero, boolean updateHP) {
        int oldMax = hero.maxHp;

        // Demonologists grow from 15 by 4 per level, everyone else from 20 by 5.
        int base;
        if (hero.subClass == HeroSubClass.DEMONOLOGIST) {
            base = 15 + (hero.level - 1) * 4;
        } else {
            base = 20 + (hero.level - 1) * 5;
        }
        base += hero.htBoost;

        float total = base + Titles.bonus(Titles.Bonus.HP);

        // Bracelet power is scaled to a percentage bonus; the multiplier is floored at 0.1, so
        // even a large negative scale keeps a tenth of the HP.
        float mul = Math.max(0.1f, Bracelet.scale(0f, 3.5f,
                Bracelet.sumPowerOf(hero, TitansBracelet.Titan.class)) / 100f + 1.0f);
        // Each multiplier rounds before the next applies; e.g. 30 with Grit rank 2 gives 33, then
        // the Bark Talisman gives round(36.3) = 36.
        base = Math.round(total * mul);

        base = Math.round(base * ((hero.skillRank(Skill.GRIT)) * 0.05f + 1f));

        if (GuildRelics.hasRelic(hero, Relic.BARK_TALISMAN)) {
            base = Math.round(base * 1.1f);
        }

        if (Reawakening.hasPassive(hero, Reawakening.Passive.TEMPERED_BODY)) {
            base = Math.round(base * Reawakening.passiveMultiplier(hero, Reawakening.Passive.TEMPERED_BODY));
        }

        // Per-class adjustment, by the class's position in its enum.
        switch (hero.heroClass.ordinal()) {
            case 0: base += 5; break;
            case 1: base -= 3; break;
            case 2: base -= 3; break;
            case 3: base -= 2; break;
            case 4: base += 5; break;
        }

        ElixirOfMight.Vigor vg = hero.buff(ElixirOfMight.Vigor.class);
        if (vg != null) base += vg.hpBoost();

        hero.maxHp = base;

        // Only an increase is added to current HP; a lower max reduces current HP only through the
        // cap below.
        if (updateHP) {
            int grained = Math.max(hero.maxHp - oldMax, 0);
            hero.hp += grained;
        }
        hero.hp = Math.min(hero.hp, hero.maxHp);
    }
}
