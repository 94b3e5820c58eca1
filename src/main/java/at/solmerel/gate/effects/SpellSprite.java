package at.solmerel.gate.effects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;

import java.util.HashMap;

/**
 * A 16x16 spell-icon sprite over a char, mainly addressed through
 * {@link #cast(int, Char)}.
 */
public class SpellSprite extends Sprite {

    /** the spell sprite shown on each char. */
    public static final HashMap spellsByTarget = new HashMap();

    public static SpriteSheet spellSheet;

    /** the time at which the fade-out starts, in seconds. */
    private static final float HOLD = 1.0f;
    /** fade-in time, in seconds. */
    private static final float RISE = 0.2f;
    /** fade-out time, in seconds. */
    private static final float FLOAT = 0.4f;
    /** rise over the fade-out, in px. */
    private static final float RISE_SPEED = 4f;

    public CharSprite target;
    public float elapsed;

    /**
     * Spawn a spell icon over a char.
     * @param glyph the spell's icon index.
     * @param target the char to hover the effect over.
     */
    public static void cast(int glyph, Char target) {
        // The sprite work is passed to the game thread rather than done on the calling thread.
        Game.runOnGameThread(new SpellSpriteCallback(target, false, glyph, 1.0f, 1.0f));
    }

    public SpellSprite() {
        super(Assets.Effects.spellIconsImage);
        setPixelRegion(0, 0, 16, 16);
        Overhead.centerOrigin(this);
    }

    @Override
    public void detach() {
        // Hides first so the map entry for the target is cleared before detaching.
        hide();
        super.detach();
    }

    @Override
    public void hide() {
        super.hide();
        // Removes the entry only while it still points at this sprite, so a newer sprite for the
        // same target is kept.
        if (target != null && spellsByTarget.get(target) == this) {
            spellsByTarget.remove(target);
        }
    }

    @Override
    public void update() {
        super.update();

        if (target == null) {
            hide();
            return;
        }

        elapsed += Game.frameDelta;

        float gap = 0f;
        // Phases are 0 to 0.2 s fade in, 0.2 to 1.0 s hold, and 1.0 to 1.4 s fade out.
        if (elapsed < RISE) {                                // fade and grow in
            alpha = elapsed / RISE;
            scale.x = scale.y = Effects.reduced ? 1f : alpha;
        } else if (elapsed < HOLD) {                          // hold
            alpha = 1f;
            scale.x = scale.y = 1f;
        } else if (elapsed < HOLD + FLOAT) {                  // fade out and drift up
            // RISE plus 0.8 equals HOLD, so this is time since fade-out began; elapsed 1.2 gives
            // 0.5, alpha 0.5 and a 2 px gap.
            float holdT = (elapsed - RISE - 0.8f) / FLOAT;
            alpha = 1f - holdT;
            gap = holdT * RISE_SPEED;
        } else {                                          // done
            hide();
            return;
        }

        // Follow the character.
        PointF p = Overhead.overheadPosition(target, height, gap);
        posX = p.x; posY = p.y;
        // Copies the target's drawable flag each frame.
        drawable = target.drawable;
    }
}
