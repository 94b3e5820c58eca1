/*
 * Stationary, inorganic and inanimate minion that supplies its texture name, frame count and scale
 * for the sprite sheet. All three getters can be overridden, and DrakeMinion replaces each of
 * them.
 */
package at.solmerel.gate.actors.mobs.minions;

import at.solmerel.gate.sprites.SheetMob;

import unnamed.SpawnSupplier;

public class LivingPebble extends Minion implements SheetMob {
    {
        spriteSupplier = new SpawnSupplier(24);
        stationary = true;
        properties.add(Property.INORGANIC);
        properties.add(Property.INANIMATE);
    }

    @Override
    public String getTextureName() {
        return "mobs/living_pebble";
    }

    @Override
    public int getFrameCount() {
        return 0;
    }

    @Override
    public float getScale() {
        return 0.65f;
    }
}
