/*
 * Defines a risen construct skeleton with high accuracy whose bonus hits make the target bleed by
 * a quarter of the damage dealt. On top of GateCreature it sets only stat multipliers, a sprite
 * name and a draw scale.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class SkeletonSpearman extends GateCreature {

    public SkeletonSpearman() {
        hpScale = 1.0f;
        damageScale = 1.1f;
        accuracyScale = 1.4f;
        attackScale = 1.1f;
        properties.add(Char.Property.RISEN);
        properties.add(Char.Property.CONSTRUCT);
        // Runs after every scale field is assigned, so any stats it derives from them see the
        // final values.
        resetStats();
    }

    @Override
    public final String getSpriteName() { return "skeleton_spearman"; }

    @Override
    public final void onBonusHit(int dmg, Char target) {
        // A 12-damage bonus hit adds 12 * 0.25 = 3f of bleed; the float product is passed on
        // unrounded.
        Buff.getOrAttach(target, Bleeding.class, new Amount(29)).addBleed(dmg * 0.25f);
    }

    @Override public final float getScale() { return 1.8f; }
}
