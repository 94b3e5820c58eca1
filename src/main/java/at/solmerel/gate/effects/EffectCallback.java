/*
 * Runs one of three visual effects on a character's sprite, chosen by kind. Kind 0 places a shadow
 * pool on a mob's tile and sets the mob sprite's target scale to 0.65. Kind 1 shows a Surprise
 * mark at a mob's center. Any other kind plays a Wound hit at the sprite's center. Each branch
 * returns early when Overhead.isShown reports the sprite as not shown, and kinds 0 and 1 cast the
 * target to Mob.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;

public final class EffectCallback implements Callback {

    public final int   kind;
    public final Char  target;

    public EffectCallback(int kind, Char target) {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public void call() {
        switch (kind) {
            case 0: {
                // shadow pool under the mob, which shrinks into it
                Mob mob = (Mob) target;
                if (!Overhead.isShown(mob.sprite)) return;
                // A negative pos has no tile, so no pool is placed and the sprite keeps its scale.
                if (mob.pos >= 0) {
                    Layer parent = mob.sprite.parent;
                    PointF c = GateTilemap.tileCenter(mob.pos);
                    float sx = c.x, sy = c.y;
                    ShadowPool p = new ShadowPool("effects/shadow_pool.png");
                    Overhead.centerOrigin(p);
                    p.posX = sx;
                    // The pool's y is lifted by half its height, then moved down 10 pixels; for
                    // example, a height of 20 gives posY = cy - 10 + 10 = cy.
                    p.posY = sy - p.height / 2f + 10f;
                    // The pool starts at zero scale, so it is added invisible.
                    p.scale.x = 0f;
                    p.scale.y = 0f;
                    parent.addToBack(p);
                    mob.sprite.targetScaleX = 0.65f;
                    mob.sprite.targetScaleY = 0.65f;
                }
                break;
            }

            case 1: {
                Mob mob = (Mob) target;
                if (!Overhead.isShown(mob.sprite)) return;
                CharSprite sprite = mob.sprite;
                Layer parent = sprite.parent;
                Surprise s = parent.obtain(Surprise.class);
                // Each field of s is set below, so nothing depends on the values it held when
                // obtained.
                parent.raise(s);
                PointF c = sprite.getCenter();
                s.show();
                s.posX = c.x;
                s.posY = c.y;
                s.rotation = 0f;
                s.timeLeft = 1f;
                s.alpha = 1f;
                s.scale.x = 2f;
                s.scale.y = 2f;
                break;
            }

            default: {
                if (!Overhead.isShown(target.sprite)) return;
                CharSprite sprite = target.sprite;
                Wound.hit(sprite.parent, sprite.getCenter());
                break;
            }
        }
    }
}
