/*
 * A tougher-than-average creature defined only by its stat scales and sprite name.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class TridentDemon extends GateCreature {
    public TridentDemon() {
        this.hpScale = 1.5f;
        this.damageScale = 1.2f;
        this.bonusScale = 1.3f;
        this.baseSpeed = 0.9f;
        resetStats();
    }
    @Override
    public final String getSpriteName() { return "demon_c"; }
}
