package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class TridentDemon extends GateCreature {
    public TridentDemon() {
        this.hpFactor = 1.5f;
        this.damageFactor = 1.2f;
        this.armorFactor = 1.3f;
        this.baseSpeed = 0.9f;
        // Stat-only creature. applyFactors runs after every factor is set.
        applyFactors();
    }
    @Override
    public final String spriteKey() { return "demon_c"; }
}
