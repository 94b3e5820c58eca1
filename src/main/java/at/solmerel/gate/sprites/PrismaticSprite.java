/*
 * Steps the tint through the three RAINBOW_COLORS, each held for three time units of a wrapping
 * nine-unit cycle, and skips this while flashTime is positive.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.app.Game;

public class PrismaticSprite extends MirrorSprite{
    public float hueTime = 0f;
    public static final int[] RAINBOW_COLORS = new int[]{0xFF0000, 0x00FF00, 0x0000FF};

    @Override
    public final void update() {
        super.update();
        hueTime += Game.frameDelta;
        hueTime = hueTime % 9;
        if (flashTime > 0) return;
        setTintRgb(0.5f, RAINBOW_COLORS[(int) (hueTime/3)]);
    }
}
