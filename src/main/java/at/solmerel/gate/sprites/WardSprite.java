/*
 * Draws a warding sentry as one still frame, picked from FRAMES by level and used for every
 * animation. Linking to a WandOfWarding.Sentry sets the level from its tier and places the sprite
 * on its cell. Levels 1 to 3 fade as zaps are used. Levels 4 to 6 bob in place and get draw order
 * 0 instead of -1.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Beam;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.wands.WandOfWarding;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.visuals.Flipbook;

/**
 * Visual representation of a {@link WandOfWarding.Sentry}; the sentry's level
 * selects the single frame that is shown.
 */
public class WardSprite extends MobSprite {

    public WardSprite() {
        setTextureByName(Assets.Sprites.wardsSprite);
        isCarrying = false;
        attackDuration = 1;
        ATTACK_SCALE_FACTOR = 1 / 6f;
        // applyLevel reads texture, so the texture is set first.
        applyLevel(1);
    }

    public int     level     = 1;
    public float   bobTime   = 0f;

    /** Pixel bounds of the frame for each level. */
    public static final int[][] FRAMES = {
            //x,  y, x2, y2
            {   0, 0,  9, 10},
            {  10, 0, 21, 12},
            {  22, 0, 37, 16},
            {  38, 0, 44, 13},
            {  45, 0, 51, 15},
            {  52, 0, 60, 15},
    };

    @Override
    public final int effectColor()   { return 0xFFCC33FF; }

    @Override public final int drawOrder() { return level <= 3 ? -1 : 0; }

    @Override public final void onDamage(int rawDmg, int originalDmg) {

    }

    public final void updateScale() {
        WandOfWarding.Sentry s = getSentry();
        if (level > 3 || s == null) {
            setAlpha(1.0f);
        } else {
            // Alpha drops one step per zap out of level*2-1, floored at 0.2: at level 2 with 1 zap
            // used it is 1-1/3 = 0.67, and at level 1 with 1 zap it is 0, which becomes 0.2.
            setAlpha(Math.max(0.2f, 1.0f - (float)s.zapsUsed / (level * 2 - 1)));
        }
    }

    /** Clamp tier to 1–6 and use that tier's frame for every animation. */
    public final void applyLevel(int tier) {
        // A tier of 9 becomes 6 and 0 becomes 1, keeping FRAMES[level - 1] in range.
        level = Math.max(1, Math.min(6, tier));
        int[]bounds = FRAMES[level - 1];
        int   fx = bounds[0], fy = bounds[1], fx2 = bounds[2], fy2 = bounds[3];

        RectF frame = texture.normalizeRect(fx, fy, fx2, fy2);
        Flipbook. Animation anim = new Flipbook.Animation(1f, true);
        anim.frames = new RectF[]{frame};
        idle = anim;
        run = anim;
        attack = anim;
        zap = anim;
        die = anim;

        playAnimation(idle, true);
        // offset by half the space the frame leaves in a 16-pixel cell
        int itemH = fy2 - fy;
        // The level 1 frame is 10 pixels tall, giving raise 3; the level 3 frame is 16 tall,
        // giving 0.
        raise = (16 - itemH) / 2f;

        attackDuration = 1f;
        ATTACK_SCALE_FACTOR = 1f;
        isCarrying = ch != null;
        updateScale();
    }

    @Override
    public final void zap(int cell) {
        flash();
        Emitter em = emitter();
        if (em != null) em.burst(Particles.haloPulse, 2);
        parent.add(new Beam.Doom(center(), GateTilemap.tileTopCenter(cell)));
        WandOfWarding.Sentry s = getSentry();
        if (s != null) {
            updateScale();
            s.onZap();
        }
    }

    // higher-level sentries bob up and down
    @Override
    public final void update() {
        super.update();

        bobTime += Game.frameDelta;
        if (level > 3) {
            Char c = ch;
            if (c != null && !isMoving) {
                // Moves one unit up and down around the cell position, and only while the sprite
                // is not moving.
                posY = cellToPoint(c.pos).y + (float) Math.sin(bobTime * 2f);
            }
        }
    }

    @Override
    public final void die() {
        resetPose();
        flash();
        Emitter em = emitter();
        if (em != null) em.burst(Particles.haloPulse, 10);
        super.die();
        // Assigned after super.die(), so these are the values left in place.
        flashTimer     = 2f;
        flashDuration  = 2f;
    }

    public final WandOfWarding.Sentry getSentry() {
        return ch instanceof WandOfWarding.Sentry ? (WandOfWarding.Sentry) ch : null;
    }

    @Override
    public final void link(Char ch) {
        super.link(ch);
        WandOfWarding.Sentry s = getSentry();
        if (s != null) {
            // applyLevel runs after super.link, and both it and getSentry read ch.
            applyLevel(s.tier);
            Char linked = this.ch;
            if (linked != null) {
                placeAt(linked.pos);
            }
        }
    }

}
