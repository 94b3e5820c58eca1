package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Glow;
import at.solmerel.gate.visuals.backend.BlendMode;

/**
 * A warm glow that follows a char. It fades and grows in; once extinguishing,
 * it grows further while fading out and is then destroyed.
 */
public class TorchHalo extends Glow {

    public final CharSprite torch;

    public float elapsed;

    // State to fade/grow out.
    public boolean extinguishing;

    public TorchHalo(CharSprite owner) {
        super(20.0f, 0.2f, 0xFFDDCC);
        torch = owner;
        PointF c = owner.getCenter();
        posX = c.x; posY = c.y;
    }

    @Override
    public void draw() {
        // Premultiplied blending is on only around this draw, so later sprites blend normally.
        BlendMode.enablePremultiplied();
        super.draw();
        BlendMode.disablePremultiplied();
    }

    @Override
    public void update() {
        super.update();

        // elapsed keeps counting from creation, so if extinguishing is set after the first second,
        // t is already 1 and the halo is destroyed on the next update.
        elapsed += Game.frameDelta;

        if (extinguishing) {
            // Out - fades and grows until it's gone.
            float t = Math.min(1f, elapsed / 1f);
            scale.x = scale.y = Effects.reduced ? 1f : 1f + t;
            alpha = 0.2f * (1f - t);
            // Returns after destroy so a destroyed halo does not follow the char.
            if (t >= 1f) { destroy(); return; }
        } else {
            float t = Math.min(1f, elapsed / 1f);
            // Grows from 0 to full size and to 0.2 alpha over the first second.
            scale.x = scale.y = Effects.reduced ? 1f : t;
            alpha = 0.2f * t;
        }

        // Follow char position.
        PointF c = torch.getCenter();
        posX = c.x; posY = c.y;
        drawable = torch.drawable;
    }
}
