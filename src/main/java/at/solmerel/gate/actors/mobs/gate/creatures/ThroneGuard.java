package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class ThroneGuard extends GateCreature {
    public ThroneGuard() {
        this.hpFactor = 1.2f;
        this.damageFactor = 1.1f;
        this.accuracyFactor = 1.1f;
        this.evasionFactor = 1.2f;

        this.baseSpeed = 1f;

        this.properties.add(Property.RISEN);
        this.properties.add(Property.CONSTRUCT);

        applyFactors();

        // It starts asleep, set after applyFactors. Together with moveTowards, it stays put until
        // it begins hunting.
        this.state = this.SLEEPING;
    }

    // Only moves while hunting.
    @Override
    public final boolean moveTowards(int i) {
        // Because of the short-circuit, super.moveTowards is never called unless hunting, and the
        // method returns false.
        return this.state == this.HUNTING && super.moveTowards(i);
    }

    @Override
    public final String spriteKey() { return "skeleton_throne_guard"; }
}
