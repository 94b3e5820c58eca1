package at.solmerel.gate.actors.mobs.gate.creatures;

/**
 * Defines a stronger EmberWarden with a faster block cooldown of 2 and a larger draw scale of 1.1;
 * the burn reactions come unchanged from the parent.
 */
public class EmberWardenCaptain extends EmberWarden {

    // High defense guard
    {

        hpScale = 1.7f;
        damageScale = 1.2f;
        bonusScale = 1.7f;
    }

    {

        resetStats();
    }

    @Override
    public final int getBlockCooldown (){
        return 2;
    }

    @Override
    public final float getScale (){
        return 1.1f;
    }

    @Override
    public final String getSpriteName (){
        return "ember_warden_c";
    }
}
