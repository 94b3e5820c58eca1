/*
 * A plain mercenary with extra health and bonus scaling and no special on-hit effect.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.mobs.gate.GateCreature;

public class MercSoldier extends GateCreature {

    /**
     * Only the stat scales differ, and resetStats applies them after they are set.
     */
    public MercSoldier() {
        hpScale = 1.2f;
        damageScale = 1.0f;
        bonusScale = 1.3f;
        baseSpeed = 1.0f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "merc_soldier"; }
}
