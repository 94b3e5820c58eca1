/*
 * A lurking creature that is immune to mud patches and cripples what it hits. Its methods are not
 * final, so variants can replace the sprite and the on-hit effect.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.MudPatch;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.LurkingCreature;

import unnamed.Amount;

public class Mudling extends LurkingCreature {

    public Mudling() {
        hpScale = 0.9f;
        damageScale = 1.05f;
        // Added before resetStats; MudPatch is listed as an immunity class.
        immunities.add(MudPatch.class);
        resetStats();
    }

    @Override public String getSpriteName() { return "mudling"; }

    @Override
    public void onBonusHit(int bonus, Char nearby) {
        Buff.attachScaled(nearby, Cripple.class, new Amount(5), 2.0f);
    }
}
