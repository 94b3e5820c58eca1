/*
 * Draws a salt icon scaled from level and resting on baseY, with a tap area that restarts the hop.
 * A tap sets animTime to zero, and update grows it back to 0.45 s, tracing the hop. A separate 6 s
 * timer brightens the icon briefly. Reduced effects keep it still and at normal brightness.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Effects;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Layer;

import unnamed.MessageSink;

/**
 * Salt icon: a tap makes it hop and sends one of five "salt_" lines to the
 * message sink; every six seconds it brightens for a moment.
 */
class TitleSalt extends Layer {

    public final int level;
    public final ItemSprite icon;
    public final float baseY;
    /**
     * Starting at 0.45, the end of a hop, means no hop plays before the first tap.
     */
    public float animTime = 0.45f;
    public float pulseTimer = 6f;

    public TitleSalt(float centerX, float sconceTop, int level,
              unnamed.MessageSink messageSink) {
        this.level = level;
        icon = new ItemSprite(56, null);
        // Level 1 gives scale 1 and level 4 gives scale 2.
        float scale = Math.max(1f, level / 2f);
        icon.scale.x = scale;
        icon.scale.y = scale;
        baseY = scale * 5f + sconceTop;
        icon.posX = centerX - icon.getScaledWidth() / 2f;
        icon.posY = baseY - icon.getScaledHeight();
        UiScene.align(icon);
        add(icon);

        float reach = 4f;
        add(new PointerArea(centerX - 2f - reach, sconceTop - reach - 4f,
                12f, 12f) {
            @Override
            public final void onPointerEvent(PointerEvent event) {
                animTime = 0f;
                messageSink.accept(
                        Messages.get(TitleScene.class, "salt_" + VisualRandom.nextInt(5)));
            }
        });
    }

    @Override
    public final synchronized void update() {
        super.update();
        if (Effects.reduced) {
            icon.posY = baseY - icon.getScaledHeight();
            icon.setBrightness(1f);
            return;
        }

        animTime = Math.min(0.45f, animTime + Game.frameDelta);
        float progress = animTime / 0.45f;
        // The lift is (1 − p)·p·level·16, which peaks at p = 0.5 at level·4 units, for example 8
        // units for level 2.
        icon.posY = baseY - icon.getScaledHeight() - (1f - progress) * (level * 16f * progress);

        pulseTimer -= Game.frameDelta;
        if (pulseTimer <= 0f) pulseTimer = 6f;
        // glow is 0.6 when pulseTimer is 0.6 and zero outside 0 to 1.2, so brightness reaches 1.6
        // near the end of each cycle.
        float glow = Math.max(0f, 0.6f - Math.abs(pulseTimer - 0.6f));
        icon.setBrightness(1f + glow);
    }
}
