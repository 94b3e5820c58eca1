/*
 * Starts a character sprite's leap when called. It first cancels any leap motion still attached to
 * the sprite and stores done as the sprite's leap callback. A sprite outside any layer is placed
 * on target and its move finished at once. Otherwise a CharSprite.Leap toward destination, with
 * the given duration and height, is added to the parent layer with the sprite as its listener.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.motion.Motion;

public final class LeapCallback implements Callback {

    public final CharSprite sprite;
    public final Callback done;
    public final int target;
    public final PointF destination;
    public final float duration;
    public final float height;

    public LeapCallback(CharSprite sprite, Callback done, int target, PointF point, float duration, float height) {
        this.sprite = sprite;
        this.done = done;
        this.target = target;
        this.destination = point;
        this.duration =duration;
        this.height =height;
    }

    @Override
    public final void call() {
        // cancel a leap that is still running before starting the new one
        if (sprite.leapMotion != null) {
            sprite.leapMotion.cancel();
        }
        sprite.leapCallback      = done;
        if (sprite.parent == null) {
            // nothing to animate: settle on the target cell right away
            sprite.placeAt(target);
            sprite.finishMove(true);
        } else {
            Motion leap = new CharSprite.Leap(sprite, destination, duration, height);
            sprite.leapMotion = leap;
            leap.listener = sprite;
            sprite.parent.add(leap);
            sprite.settled = false;
        }
    }
}
