/*
 * A large, heavily scaled creature that poisons on its bonus hits, with more poison the deeper the
 * run. onBonusHit reuses any Poison buff already on the target and adds to it.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

/**
 * A large, tough creature that poisons what it hits.
 */
public class SwampOgre extends GateCreature {
    public SwampOgre() {
        this.hpScale = 2.3f;
        this.damageScale = 1.5f;
        this.accuracyScale = 0.9f;
        this.bonusScale = 1.2f;
        this.baseSpeed = 0.85f;
        this.properties.add(Property.LARGE);
        resetStats();
    }

    @Override
    public final void onBonusHit(int cell, Char enemy) {
        Poison poison = Buff.getOrAttach(enemy, Poison.class, new Amount(22));
        // Integer division: depth 0 or 1 gives 1/3 + 2 = 2, and depth 9 gives 3 + 2 = 5. The
        // max(1, …) keeps depth 0 from going below depth 1.
        poison.delay(Math.max(1, Run.instance.depth) / 3 + 2);
    }

    @Override
    public final String getSpriteName() { return "swamp_ogre"; }
}
