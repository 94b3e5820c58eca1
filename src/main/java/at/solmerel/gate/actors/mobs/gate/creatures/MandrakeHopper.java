package at.solmerel.gate.actors.mobs.gate.creatures;

/**
 * A MandragoraScream with its own sprite.
 */
public class MandrakeHopper extends MandragoraScream {

    @Override
    public final String getSpriteName() {
        return "mandrake_hopper";
    }
}
