/*
 * Flying minion built on LivingPebble, with its own texture and a larger scale. It is also flagged
 * inanimate, and it inherits the pebble's stationary setting. Minion.createBasicSprite skips the
 * aura tint for this class.
 */
package at.solmerel.gate.actors.mobs.minions;

import at.solmerel.gate.sprites.SheetMob;

import unnamed.SpawnSupplier;

public class DrakeMinion extends LivingPebble implements SheetMob {
    {
        properties.add(Property.INANIMATE);

        spriteSupplier = new SpawnSupplier(24);
        flying = true;
    }

    @Override
    public final String getTextureName() {
        return "mobs/drake_ally_forest";
    }

    @Override
    public final int getFrameCount() {
        return switch (variant) {
            case 1 -> 0xFF5020;
            case 2 -> 0x80C0FF;
            default -> 0;
        };
    }

    @Override
    public final float getScale() {
        return 1.2f;
    }
}
