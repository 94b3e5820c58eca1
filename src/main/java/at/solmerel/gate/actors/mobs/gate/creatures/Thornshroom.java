/*
 * A slow beast that reflects part of the melee damage it takes and makes its targets bleed.
 * defenseProc lets the inherited code work out the damage first and then hits back at an adjacent,
 * living attacker. onBonusHit adds bleeding that grows with depth.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

/**
 * A walking tangle of thorns and fungus.
 * Hurts adjacent attackers back and makes what it hits bleed.
 */
public class Thornshroom extends GateCreature {
    public Thornshroom() {
        this.properties.add(Property.BEAST);
        this.hpScale = 1.1f;
        this.damageScale = 0.8f;
        this.bonusScale = 1.3f;
        this.baseSpeed = 0.8f;
        resetStats();
    }

    @Override
    public final int defenseProc(int amount, Char source) {
        int taken = super.defenseProc(amount, source);
        // Reflection happens only when real damage got through, so a fully negated hit costs the
        // attacker nothing.
        if (taken > 0 && source.isAlive() && Run.instance.level.adjacent(this.pos, source.pos)) {
            // The attacker takes a third of the damage dealt, at least 1: taking 10 reflects 3,
            // and taking 2 reflects 1.
            source.damage(Math.max(1, taken / 3), this);
            // Called after every reflected hit, with this creature's class and name.
            Gate.onHeroKilled(source, getClass(), name());
        }
        return taken;
    }

    @Override
    public final void onBonusHit(int cell, Char enemy) {
        Bleeding bleed = Buff.getOrAttach(enemy, Bleeding.class, new Amount(29));
        // Float division: depth 6 adds 4.0 bleed, and depth 4 adds about 3.33.
        bleed.addBleed(Run.instance.depth / 3f + 2f);
    }

    @Override
    public final String getSpriteName() { return "thornshroom"; }
}
