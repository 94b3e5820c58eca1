/*
 * Holds three fixed three-value arrays and passes the chosen array's entries, in order, as the
 * three setColor arguments of a Visual or a WrappedText.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.visuals.Visual;

public final class Palette {
    public static final float[] SQUASH_SCALES = new float[]{0.5F, 1.0F, 2.0F};
    public static final float[] STRETCH_SCALES = new float[]{1.0F, 0.5F, 2.0F};
    public static final float[] BOUNCE_SCALES = new float[]{1.0F, 1.5F, 0.67F};

    private Palette() {
    }

    public static void applyScale(Visual visual, float[] scaleArray) {
        visual.setColor(scaleArray[0], scaleArray[1], scaleArray[2]);
    }

    public static void applyScale(WrappedText text, float[] scaleArray) {
        text.setColor(scaleArray[0], scaleArray[1], scaleArray[2]);
    }
}
