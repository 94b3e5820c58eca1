/*
 * A fast flying beast, immune to toxic gas and poison, that poisons on its bonus hits with more
 * poison the deeper the run. Any Poison already on the target is reused and added to.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

/**
 * A flying hatchling, immune to toxic gas and poison, that poisons what it bites.
 */
public class VenomHatchling extends GateCreature {
    public VenomHatchling() {
        this.properties.add(Property.BEAST);

        this.hpScale = 0.8f;
        this.damageScale = 1.0f;
        this.attackScale = 1.3f;

        this.baseSpeed = 1.3f;

        this.flying = true;

        // These immunities keep it unharmed by the same poison it deals and by toxic gas.
        this.immunities.add(ToxicGas.class);
        this.immunities.add(Poison.class);

        resetStats();
    }

    @Override
    public final void onBonusHit(int cell, Char enemy) {
        Poison poison = Buff.getOrAttach(enemy, Poison.class, new Amount(22));
        // Integer division: depth 0 or 1 gives 3, and depth 12 gives 4 + 3 = 7, one more than the
        // ogre's formula at every depth.
        poison.delay(Math.max(1, Run.instance.depth) / 3 + 3);
    }

    @Override
    public final String getSpriteName() { return "hatchling_venom"; }

}
