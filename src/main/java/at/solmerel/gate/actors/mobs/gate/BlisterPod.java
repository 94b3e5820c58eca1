/*
 * A SporeBloom that differs only in using the blister pod texture.
 */
package at.solmerel.gate.actors.mobs.gate;

public class BlisterPod extends SporeBloom {
    @Override
    public final String getTextureName() {
        return "mobs/blister_pod";
    }
}
