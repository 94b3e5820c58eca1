/*
 * A frail but accurate, harder-hitting gate creature whose bonus hits set its target burning.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class RogueMage extends GateCreature {
    {
        this.hpScale = 0.8f;
        this.damageScale = 1.2f;
        this.accuracyScale = 1.3f;
        this.resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "wizard";
    }

    @Override
    public final int getFrameCount() {
        return 0xB0441C;
    }

    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        Burning fire = Buff.getOrAttach(target, Burning.class, new ObjectFactory(2));
        // left is assigned, not added, so each bonus hit resets the burn to 8 whether the target
        // had 2 or 20 left.
        fire.left = 8f;
    }
}
