/*
 * When called, fires a SheetEffect from the visual's center toward the top center of a tile and
 * turns it to face that point. It adds the effect to the visual's layer and sets its travel time
 * from the distance. An EffectHitCallback, carrying hitKind, the tile and the wrapped callback,
 * runs when the effect finishes. If the visual is null or has no parent layer, no effect is made
 * and the wrapped callback runs at once.
 */
package unnamed;

import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Visual;

public final class SheetEffectCallback implements Callback {

    public final SheetEffect.Kind visualKind;
    public final int tileIndex;
    public final SheetEffect.Kind hitKind;
    public final Callback callback;
    public final Visual visual;

    public SheetEffectCallback(Visual visual, Callback callback, SheetEffect.Kind visualKind, int tileIndex, SheetEffect.Kind hitKind) {
        this.visual = visual;
        this.callback = callback;
        this.visualKind = visualKind;
        this.tileIndex = tileIndex;
        this.hitKind = hitKind;
    }

    @Override
    public void call() {
        Visual visual = this.visual;
        Layer layer = visual != null ? visual.parent : null;
        Callback callback = this.callback;
        // Without a layer there is nowhere to show the effect, so the chain continues at once
        // instead of waiting for a hit.
        if (layer == null) {
            callback.call();
            return;
        }
        SheetEffect effect = new SheetEffect(visualKind, true);
        PointF source = visual.getCenter();
        int tileIndex = this.tileIndex;
        PointF target = GateTilemap.tileTopCenter(tileIndex);
        effect.posX = source.x;
        effect.posY = source.y;
        // atan2 gives radians, converted to degrees, e.g. dx 0 and dy 10 give 90.
        effect.rotation = (float) (Math.atan2(target.y - source.y, target.x - source.x) * 180.0 / Math.PI);
        layer.add(effect);
        EffectHitCallback onHit = new EffectHitCallback(effect, hitKind, tileIndex, callback);
        effect.startPos = source;
        effect.endPos = target;
        float dx = target.x - source.x;
        float dy = target.y - source.y;
        // travel time at 220 units per second, at least 0.05
        effect.remaining = effect.duration = Math.max(0.05F, (float) Math.sqrt(dy * dy + dx * dx) / 220.0F);
        effect.onFinish = onHit;
    }
}
