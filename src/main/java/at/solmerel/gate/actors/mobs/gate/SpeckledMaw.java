/*
 * A Maneater that differs only in the texture it draws.
 */
package at.solmerel.gate.actors.mobs.gate;

public class SpeckledMaw extends Maneater {
    @Override
    public final String getTextureName() {
        return "mobs/speckled_maw";
    }
}
