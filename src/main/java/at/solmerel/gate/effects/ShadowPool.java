package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.Sprite;

public class ShadowPool extends Sprite {

    public float elapsed;

    public ShadowPool(String name) {
        super(name);
    }

    @Override
    public final void update() {
        super.update();

        elapsed += Game.frameDelta;

        if (elapsed < 0.25f) {                               // 0.00s ~ 0.25s, grow to full size

            scale.x = scale.y = elapsed / 0.25f;

        } else if (elapsed < 0.95f) {                        // 0.25s ~ 0.95s, pulse, 0.7s in total

            scale.x = scale.y = 1 + 0.05f * (float) Math.sin(elapsed * 12);

        } else if (elapsed < 0.95f + 0.4f) {                 // 0.95s ~ 1.35s, shrink and fade out, 0.4s in total

            // 0.25 + 0.7 is where the pulse phase ends, so the value falls from 1 at 0.95s to 0 at
            // 1.35s; at 1.15s it is 0.5. Alpha and scale share this value.
            scale.x = scale.y = alpha = 1 - (elapsed - 0.25f - 0.7f) / 0.4f;

        } else {
            destroy();
        }
    }

}
