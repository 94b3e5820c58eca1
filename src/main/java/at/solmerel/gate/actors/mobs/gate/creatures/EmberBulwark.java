/*
 * Defines a tougher EmberWarden that keeps the parent's burn and block reactions but overrides the
 * scales, the block cooldown (3) and the sprite.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

public class EmberBulwark extends EmberWarden {

    // Tankier variant, same block logic
    {

        hpScale = 1.5f;
        damageScale = 1.1f;
        bonusScale = 1.6f;
    }

    {

        // Runs after EmberWarden's own resetStats(), so the stats are rebuilt from these
        // overriding scales.
        resetStats();
    }

    @Override
    public final int getBlockCooldown (){
        return 3;
    }

    @Override
    public final String getSpriteName (){
        return "ember_warden_b";
    }
}
