/*
 * Red hit marks: hit takes one from a layer and resets every field the fade uses, then update ages
 * it until timeLeft runs out and the sprite hides.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;

/**
 * A brief red wound mark shown on a hit. It starts stretched, then shrinks and
 * fades, and is recycled (via {@link Layer#obtain}).
 */
public class Wound extends Sprite {

    public float timeLeft;

    public Wound() {
        super( Effects.get ( Effects.Kind.WOUND ));
        Overhead.centerOrigin(this);
        setColor(0xFF / 255f, 0x00 / 255f, 0x00 / 255f);
    }

    public static void hit(Layer layer, PointF pos) {
        Wound wound = layer.obtain(Wound.class);
        layer.bringToFront(wound);
        wound.show();
        wound.posX = pos.x;
        wound.posY = pos.y;
        wound.rotation = 0f;
        wound.timeLeft = 1f;
        wound.alpha = 1f;
        // A width of 2 equals 1 + p at full time, so update continues without a jump; the height
        // stays 1.
        wound.scale.x = 2f;
        wound.scale.y = 1f;
    }

    @Override
    public void update() {
        super.update();

        timeLeft -= Game.frameDelta;
        if (timeLeft <= 0) {
            hide();
            return;
        }

        // With 0.25 s left, alpha is 0.5 and width is 1.25.
        float p = timeLeft / 1f;
        alpha = (float) Math.sqrt(p);
        scale.x = Effects.reduced ? 1f : 1f + p;
    }
}
