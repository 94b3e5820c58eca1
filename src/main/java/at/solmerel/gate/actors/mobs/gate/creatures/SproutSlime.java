/*
 * Organic plant slime: after a move with spared set, it tags itself through Slime.tagAs, and its
 * bonus hits have a one-in-three chance to root the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.utils.Random;

import unnamed.RootSource;

/** A plant slime whose hits may root the target. */
public class SproutSlime extends GateCreature {

    public SproutSlime() {
        properties.add(Char.Property.ORGANIC);
        hpScale = 1.1f;
        bonusScale = 1.2f;
        attackScale = 0.9f;
        resetStats();
    }

    @Override
    public final String getSpriteName() { return "slime_plant"; }

    @Override
    public final void move(final int cell, final boolean spared) {
        super.move(cell, spared);
        // The base move always runs first; the tag is applied only for calls with spared true, the
        // same flag the pounce and leap code passes.
        if (spared) Slime.tagAs(this, "plant");
    }

    @Override
    public final void onBonusHit(final int dmg, final Char target) {
        // 1 in 3 chance to root the target.
        if (Random.nextInt(3) == 0) Buff.attachScaled(target, Roots.class, new RootSource(5), 2);
    }

    @Override public final float getScale() { return 1.1f; }
}
