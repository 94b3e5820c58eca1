/*
 * A ranged, highly accurate frost archer that keeps a distance of 5 and chills what its bonus hits
 * land on. It is immune to Chill, Frost and IceTrail.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.IceTrail;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class FrostboundArcher extends GateCreature {

    {
        hpScale = 0.90f;
        accuracyScale = 1.40f;
        attackScale = 1.20f;
        kiteRange = 5;
        ranged = true;
        properties.add(Property.RISEN);
        immunities.add(Chill.class);
        immunities.add(Frost.class);
        immunities.add(IceTrail.class);
        resetStats();
    }

    // A ranged attacker whose hits chill the target.
    @Override public final String getSpriteName() { return "elf_frost_archer"; }

    @Override
    public final void onBonusHit(int dmg, Char target) {
        // Chill strength is 4f, above the 3f used by the frost guard and the ogre.
        Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 4f);
    }
}
