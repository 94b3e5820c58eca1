/*
 * A Jellyfish variant that is immune to Frost and Chill and adds Chill to its parent's bonus-hit
 * effect.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;

import unnamed.ObjectFactory;

public class FrostJellyfish extends Jellyfish {

    {
        immunities.add(Frost.class);
        immunities.add(Chill.class);
    }

    // A jellyfish that also chills what it hits.
    @Override public final String getSpriteName() { return "jellyfish_ice"; }

    @Override
    public final void onBonusHit(int dmg, Char target) {
        // The parent's bonus effect runs first, and then Chill of strength 3f is added.
        super.onBonusHit(dmg, target);
        Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 3f);
    }
}
