/*
 * Runs a melee skeleton whose accuracy and damage come from the shared GateCreature helpers with
 * its own multipliers. Its armor roll adds 0 to 6 on top of the base reduction.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;

import unnamed.SpawnSupplier;

public class SkeletonWarrior extends Mob {
    public SkeletonWarrior() {
        spriteSupplier = new SpawnSupplier(15);
        GateCreature.applyStats(this, 1.1f, 0.9f);
        properties.add(Property.RISEN);
        properties.add(Property.CONSTRUCT);
    }

    @Override
    public final int attackSkill(Char target) {
        return GateCreature.rollPowerBonus(1.0f);
    }

    @Override
    public final int damageRoll() {
        return GateCreature.rollDamage(1.1f);
    }

    @Override
    public final int drRoll() {
        return super.drRoll() + Char.rollRange(0, 6);
    }
}
