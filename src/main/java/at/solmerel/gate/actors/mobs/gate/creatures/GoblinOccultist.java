/*
 * Accurate but frail tribe goblin whose bonus hit weakens the target via Buff.attachScaled with a
 * factor of 3. isTribeMember lists it, so shamans heal and bless it and chieftains rally it.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class GoblinOccultist extends GateCreature {

    {
        hpScale = 0.85f;
        accuracyScale = 1.35f;
        damageScale = 1.15f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "goblin_tribe_occultist";
    }

    @Override
    public final void onBonusHit(int damage, Char enemy) {
        Buff.attachScaled(enemy, Weakness.class, new Amount(21), 3f);
    }

    @Override
    public final float getScale() { return 1f; }
}
