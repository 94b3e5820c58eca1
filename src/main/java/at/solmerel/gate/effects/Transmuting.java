package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;

/**
 * Shows an item turning into another over a char: both grow in while the old
 * one fades in, the old one then cross-fades into the new one, which finally
 * swells, rises and fades out.
 */
public class Transmuting extends Layer {

    public final CharSprite source;
    public final ItemSprite fromSprite;
    public final ItemSprite toSprite;

    public float elapsed;

    public Transmuting(CharSprite src, Item before, Item after) {
        source = src;

        fromSprite = new ItemSprite(before.image(), null);
        toSprite = new ItemSprite(after.image(), null);

        Overhead.centerOrigin(fromSprite);
        Overhead.centerOrigin(toSprite);

        add(fromSprite);
        add(toSprite);

        // Both items start invisible; the old one fades in during the first phase.
        fromSprite.alpha = 0;
        toSprite.alpha = 0;

        PointF origin = Overhead.overheadPosition(src, fromSprite.height, 0);
        fromSprite.posX = toSprite.posX = origin.x;
        fromSprite.posY = toSprite.posY = origin.y;

        // Added to the char sprite's parent so it is updated and drawn alongside the char.
        src.parent.add(this);
    }

    @Override
    public void update() {
        super.update();

        elapsed += Game.frameDelta;

        float risePx = 0f;
        // Phases are 0 to 0.2 s grow in, 0.2 to 1.6 s cross-fade, and 1.6 to 2.0 s swell and rise.
        if (elapsed < 0.2f) {                                // both grow in, the old item fades in
            float t = elapsed / 0.2f;
            fromSprite.alpha = 0.6f * t;
            fromSprite.scale.x = fromSprite.scale.y = Effects.reduced ? 1f : t;
            // The new item grows while still invisible, so it is full size when the cross-fade
            // begins.
            toSprite.scale.x = toSprite.scale.y = Effects.reduced ? 1f : t;
        } else if (elapsed < 1.6f) {            // cross-fade from the old item to the new one
            float t = (elapsed - 0.2f) / 1.4f;
            fromSprite.scale.x = fromSprite.scale.y = toSprite.scale.x = toSprite.scale.y = 1f;
            fromSprite.alpha = (1f - t) * 0.6f;
            toSprite.alpha = t * 0.6f;
        } else if (elapsed < 2.0f) {            // the new item swells, rises and fades out
            // This is time since 1.6 s over 0.4 s; elapsed 1.8 gives t 0.5, alpha 0.3, scale 1.5
            // and a 2 px rise.
            float t = (elapsed - 0.2f - 1.4f) / 0.4f;
            fromSprite.alpha = 0f;
            toSprite.alpha = (1f - t) * 0.6f;
            toSprite.scale.x = toSprite.scale.y = Effects.reduced ? 1f : 1f + t;
            risePx = t * 4f;
        } else {                                        // done
            destroy();
            return;
        }

        // Recomputed every frame so both items follow the char.
        PointF o = Overhead.overheadPosition(source, fromSprite.height, risePx);
        fromSprite.posX = toSprite.posX = o.x;
        fromSprite.posY = toSprite.posY = o.y;
        fromSprite.drawable = toSprite.drawable = source.drawable;
    }
}
