/*
 * Soft glow sized to half the diagonal of a character sprite's scaled bounds, following its centre
 * and copying its drawable each frame. Once active2 is set, it spends one second growing to double
 * size while fading, unless effects are reduced, then destroys itself.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Glow;
import at.solmerel.gate.visuals.backend.BlendMode;

public class ShieldHalo extends Glow {

    public final CharSprite target;
    public float time;
    public boolean active2;

    public ShieldHalo(CharSprite target) {
        super((float) Math.hypot(target.getScaledWidth(), target.getScaledHeight()) / 2f, 1f, 0xBBAACC);
        this.target = target;
        alpha = -0.33f;
        tintAlpha = 0.33f;
        PointF center = target.getCenter();
        posX = center.x;
        posY = center.y;
    }

    @Override
    public final void draw() {
        // The glow is drawn with premultiplied blending, turned off again right after.
        BlendMode.enablePremultiplied();
        super.draw();
        BlendMode.disablePremultiplied();
    }

    @Override
    public final void update() {
        super.update();
        if (active2) {
            // time counts from when active2 was set, so progress reaches 1 after one second.
            float progress = Math.min(1, (time += Game.frameDelta) / 1f);
            float scale = Effects.reduced ? 1f : 1 + progress;
            this.scale.x = scale;
            this.scale.y = scale;
            float a = 1f - progress;
            alpha = -a;
            tintAlpha = a;
            if (progress >= 1f) {
                destroy();
                return;
            }
        }
        PointF center = target.getCenter();
        posX = center.x;
        posY = center.y;
        drawable = target.drawable;
    }

}
