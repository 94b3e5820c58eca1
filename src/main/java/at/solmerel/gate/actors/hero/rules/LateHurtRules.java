/*
 * Adjusts damage coming at the hero after the roll by passing a running value through stages in
 * order: brace absorption for sources that are not characters, dragon scale charging, a boss or
 * champion reduction, then the antimagic armor cut. Each stage sees the value the previous one
 * left, so reordering them changes the result. The scale stage only reads the amount to add
 * charges and does not change it.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.actors.hero.abilities.warrior.Endure;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.armor.glyphs.AntiMagic;
import at.solmerel.gate.items.artifacts.DragonScale;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.bracelets.Gatebreaker;
import at.solmerel.gate.levels.DoubleGateLevel;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import unnamed.Interpolator;

public final class LateHurtRules implements Trigger {

    @Override
    public final int modifyRollAgainst(Hero h, Object enemy, int rawDmg) {
        int acc = rawDmg;
        // Brace absorption applies only when the source is not a Char, such as a class object
        // passed as the source.
        if (!(enemy instanceof Char)) {
            Endure.Brace bbuff = h.buff(Endure.Brace.class);
            if (bbuff != null) acc = Math.round(bbuff.absorb(acc));
        }
        DragonScale.Heat hbuff = h.buff(DragonScale.Heat.class);
        if (hbuff != null) {
            DragonScale s = hbuff.scale;
            // Charging needs positive damage, an unspent scale below its maximum and a heat target
            // without MagicImmune.
            if (acc > 0 && !s.spent && s.charges < s.maxCharges
                    && !hbuff.target.hasBuff(MagicImmune.class)) {
                // pct is the damage as a percentage of half the heat target's maxHp, with the
                // divisor kept at least 1; 20 damage against 80 maxHp gives 20 * 100 / 40 = 50.
                float pct = (acc * 100f) / Math.max(1f, hbuff.target.maxHp * 0.5f);
                float gained = Interpolator.interpolate(s.baseRate, 0.15f, 1f, pct);
                // Each qualifying hit adds at least one charge, and the total never passes
                // maxCharges.
                s.charges = Math.min(s.maxCharges, s.charges + Math.max(1, Math.round(gained)));
                if (s.charges >= s.maxCharges) GLog.error(Messages.get(DragonScale.class, "hot"));
                Item.updateQuickslot();
            }
        }
        float boostFactor = 1f;
        if (Gatebreaker.isBossOrChampion(enemy)) {
            int breakerLevel = Bracelet.sumPowerOf(h, Gatebreaker.Breaker.class);
            // The reduction applies when no breaker power is worn, or on a DoubleGateLevel
            // whatever the power; the factor is clamped at 0 so damage never turns negative, and a
            // reduce of 5 turns 100 damage into 95.
            if (breakerLevel <= 0 || Run.instance.level instanceof DoubleGateLevel) {
                float reduce = Bracelet.scale(5f, 2.5f, breakerLevel);
                boostFactor = Math.max(0f, 1f - reduce / 100f);
            }
        }
        acc = Math.round(acc * boostFactor);
        Armor ar = h.belongings.getArmor();
        // The source may arrive as a Class itself, which is then used as the lookup key directly;
        // otherwise its runtime class is checked against AntiMagic.resisted.
        Class<?> source = (enemy instanceof Class) ? (Class<?>) enemy : enemy.getClass();
        if (ar != null && ar.hasGlyph(h, AntiMagic.class) && AntiMagic.resisted.contains(source)) {
            // The armor cut comes from the armor's level and is applied through
            // Char.reduceByArmor.
            int armCut = AntiMagic.reduction(ar.level());
            acc = Char.reduceByArmor(acc, armCut);
        }
        return acc;
    }
}
