/*
 * Particles whose behavior comes from a static table of Look entries keyed by integer id, which
 * the static block fills when the class loads. An emitter gets a Factory from factory(), and that
 * factory obtains a Speck from the emitter and calls launch with the captured id. launch sets
 * every per-particle field, picks a life span, applies the look's start tint and spawner, and
 * draws the first frame. Each update counts the remaining life down and passes progress from 0 to
 * 1 to applyProgress, which evaluates the look's functions for scale, alpha, tint and brightness.
 * freeze parks a sprite on a still frame that update skips until the next launch.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.utils.ColorMath;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;

import java.util.HashMap;

/**
 * The small 7x7 particle reused by many emitters. Each "Look" names which sheet
 * cell to use plus how the particle behaves over its life; one factory is cached
 * per look id and anchoring flag.
 */
public class Speck extends Sprite {

    /** Lazily built sheet of 7x7 cells. */
    public static SpriteSheet sheet;

    /**
     * Called once from launch, after all fields are reset, with the phase the emitter passed to
     * emitParticle.
     */
    public interface Start { void spawn(Speck t, int i); }
    /**
     * Maps life progress in 0..1 to a value; applyProgress calls these every frame and passes the
     * particle so a function can read its fields.
     */
    public interface Fn    { float evaluate(float time, Speck s); }

    /** One named particle behavior. */
    public static final class Look {
        public int index;                                  // sheet cell
        public Start spawner;     // set some attributes of the particle
        /**
         * xFn and angleFn start with a default from the instance initializer, so applyProgress
         * null-checks only yFn and alphaFn.
         */
        public Fn xFn, yFn = null, angleFn;                 // time -> scale, optional x scale, alpha
        /**
         * Seconds; when minLife is not below maxLife, launch uses minLife, otherwise a random
         * value between the two.
         */
        public float minLife = 1f, maxLife = 1f;
        public int tintFrom, tintTo;                       // start tint and optional end tint
        public boolean useTint;
        public SpeckTrail alphaFn;                             // optional brightness

        { xFn = new SpeckTrail(21); angleFn = new SpeckTrail(21); }

        /**
         * Sets only the start colour; tintTo is left as it was, so with its default of 0 the
         * colour does not change over life.
         */
        public void setTint(int from) { tintFrom = from; useTint = true; }
    }

    /**
     * Integer look id to Look.
     */
    public static final HashMap looks = new HashMap();

    // Registers a look under its id with the given sheet cell.
    public static Look register(int lookId, int index) {
        Look look = new Look();
        look.index = index;
        // Registering the same id again replaces the earlier look in the map.
        looks.put(lookId, look);
        return look;
    }

    /**
     * t=0.8 gives 0.2; the peak is 0.5 at t=0.5.
     */
    public static float triangle(float t) {
        return Math.min(t, 1 - t);                          // /\  pulse up and back down
    }
    /**
     * Ramps up to 1 over the first fifth of life, then falls back to 0: t=0.1 gives 0.5, t=0.2
     * gives 1, t=0.6 gives 0.5.
     */
    public static float fadeCurve(float t) {
        return t < .2f ? t * 5 : (1 - t) * 1.25f;
    }

    public static float randomSign() { return VisualRandom.nextFloat() < 0.5f ? -1 : 1; }

    // ─── shared spawner prototype ───
    public static final HashMap factories = new HashMap();
    /**
     * Calls with the same id and flag share one cached factory; the method is synchronized so two
     * callers cannot each store a factory for the same key.
     */
    public static synchronized Emitter.Factory factory(final int lookId, final boolean isAnchor) {
        // The id is shifted left one bit and the flag fills the low bit: look 40 gives key 80
        // unanchored and 81 anchored.
        long key = ((long) lookId << 1) | (isAnchor ? 1L : 0L);
        Emitter.Factory f = (Emitter.Factory) factories.get(key);
        if (f == null) {
            factories.put(key, f = new Emitter.Factory() {
                @Override
                public boolean isAnchored() { return isAnchor; }
                @Override
                public void emitParticle(Emitter emitter, int phase, float x, float y) {
                    emitter.obtain(Speck.class).launch(x, y, phase, lookId);
                }
            });
        }
        return f;
    }

    public Speck() {
        super(Assets.Effects.specksImage);
        setFrame(0);
        // 3.5 is the middle of a 7-pixel cell, so rotation and scaling act around the particle's
        // center.
        pivot.x = 3.5f; pivot.y = 3.5f;
    }

    /**
     * Angle is in radians, as Math.cos and Math.sin expect.
     */
    public static void setVelocity(Speck s, float angle, float speed) {
        s.velocity.x = (float) Math.cos(angle) * speed;
        s.velocity.y = (float) Math.sin(angle) * speed;
    }

    public Look look;
    // Total and remaining life in seconds.
    public float lifespan, remaining, spin, scale2;
    /**
     * Set by freeze and cleared by launch; while true, update returns at once, so the particle
     * neither moves nor ages.
     */
    public boolean hidden;

    // Look whose sheet cell is shown while frozen.
    private static final int HIDDEN_LOOK = 43;

    // Shows a still frame that no longer updates.
    public final void freeze() {
        // Falls back to cell 0 if look 43 is not registered.
        Look look = (Look) looks.get(HIDDEN_LOOK);
        setFrame(look != null ? look.index : 0);
        hidden = true;
        // A zero pivot places the still frame by its top-left corner instead of its center.
        pivot.x = 0f; pivot.y = 0f;
        scale.x = scale.y = 1f;
        rotation = 0f;
        reset();
    }

    public final void launch(float x, float y, int phase, int lookId) {
        show();
        // Looks up by Integer so the key matches the boxed ids stored by register.
        Look look = (Look) looks.get(Integer.valueOf(lookId));
        if (look == null) look = (Look) looks.get(Integer.valueOf(40));
        this.look = look;
        hidden = false;

        // Restores the centered pivot that freeze may have zeroed.
        pivot.x = 3.5f; pivot.y = 3.5f;
        setFrame(look.index);
        posX = x; posY = y;
        // Motion, rotation and scale are all reset here, because the instance may have been
        // launched before with another look.
        velocity.x = 0f; velocity.y = 0f;
        acceleration.x = 0f; acceleration.y = 0f;
        rotation = spin = 0f;
        scale2 = 1f;
        scale.x = scale.y = 1f;

        reset();

        // Look 111 lives 0.51 s every time, look 76 a random 0.8 to 1.5 s, and looks that set
        // neither bound live 1 s.
        float life = look.minLife;
        if (!(life >= look.maxLife)) life = VisualRandom.nextFloatInRange(life, look.maxLife);
        // remaining counts down in update, while lifespan stays fixed as the divisor for progress.
        remaining = lifespan = life;

        if (look.useTint) setColorHex(look.tintFrom);
        // The spawner runs after all resets and the start tint, so what it sets on the particle is
        // kept.
        if (look.spawner != null) look.spawner.spawn(this, phase);
        // Draws the start state at once, so the first frame shows the look's scale and alpha at
        // progress 0 and not the reset values.
        applyProgress(0f);
    }

    /** Shows the given sheet cell. */
    public final void setFrame(int idx) {
        SpriteSheet f;
        // Locks on Speck.class, the same monitor as the static synchronized factory method, and
        // checks for null inside the lock, so concurrent first calls build one sheet.
        synchronized (Speck.class) {                       // builds the sheet lazily once
            if (sheet == null) sheet = new SpriteSheet(7, 7, Assets.Effects.specksImage);
            f = sheet;
        }
        setRegionSize(f.getRect(idx), 7, 7);
    }

    /**
     * The random start angle is in degrees, and update adds spin times frame time to rotation.
     */
    public static void initSpin(float spinRate, Speck s) { s.spin = spinRate; s.rotation = VisualRandom.nextFloatInRange(0, 360f); }

    /** Scale, alpha, tint and brightness for life progress t in 0..1. */
    public final void applyProgress(float t) {
        float s = look.xFn.evaluate(t, this);
        float sy = look.yFn != null ? look.yFn.evaluate(t, this) : s;
        // Without yFn both axes take the xFn value; with it, yFn drives scale.x and xFn drives
        // scale.y.
        scale.x = sy; scale.y = s;
        alpha = look.angleFn.evaluate(t, this);                      // alpha
        // Blends from tintFrom to tintTo by progress each frame; a tintTo of 0 skips the blend.
        if (look.tintTo != 0) setColorHex(ColorMath.interpolate(t, look.tintFrom, look.tintTo));
        if (look.alphaFn != null) setBrightness(look.alphaFn.evaluate(t, this));
    }

    @Override
    public void update() {
        if (hidden) return;
        super.update();
        remaining -= Game.frameDelta;
        // Returning here means applyProgress only sees a positive remaining, which keeps progress
        // below 1.
        if (remaining <= 0f) { hide(); return; }
        rotation += spin * Game.frameDelta;
        // For example, a lifespan of 0.5 s with 0.2 s left gives 1 - 0.4 = 0.6.
        applyProgress(1f - remaining / lifespan);
    }

    // ─── look table ───
    //   id -> sheet cell, life band and behavior
    static {
        // Look 40 is the fallback for unknown ids, and look 43 gives the frozen cell shown by
        // freeze.
        Look look = register(40, 0);
        // Looks that set no life band keep the default 1 s, and several ids share one sheet cell,
        // such as the ten ids on cell 13.
        look.spawner = new SpeckCurve(0);
        look.angleFn = new SpeckCurve(2);
        Look look1 = register(43, 1);
        look1.spawner = new SpeckCurve(14);
        look1.xFn = new SpeckCurve(26);
        look1.angleFn = new SpeckMotion(8);
        Look look2 = register(111, 1);
        look2.maxLife = 0.51f;
        look2.minLife = 0.51f;
        look2.spawner = new SpeckMotion(20);
        look2.xFn = new SpeckTrail(2);
        look2.angleFn = new SpeckTrail(14);
        Look look3 = register(88, 1);
        look3.spawner = new SpeckTrail(16);
        look3.angleFn = new SpeckTrail(18);
        Look look4 = register(91, 1);
        look4.spawner = new SpeckCurve(11);
        look4.angleFn = new SpeckCurve(22);
        Look look5 = register(46, 2);
        look5.spawner = new SpeckMotion(3);
        look5.xFn = new SpeckMotion(14);
        look5.angleFn = new SpeckMotion(25);
        Look look6 = register(85, 2);
        look6.maxLife = 0.5f;
        look6.minLife = 0.5f;
        look6.spawner = new SpeckTrail(6);
        look6.xFn = new SpeckTrail(17);
        look6.angleFn = new SpeckTrail(19);
        Look look7 = register(49, 3);
        look7.maxLife = 0.8f;
        look7.minLife = 0.8f;
        look7.xFn = new SpeckTrail(20);
        Look look8 = register(52, 4);
        look8.spawner = new SpeckCurve(1);
        look8.xFn = new SpeckCurve(3);
        Look look9 = register(55, 5);
        look9.maxLife = 0.9f;
        look9.minLife = 0.9f;
        look9.xFn = new SpeckCurve(4);
        look9.angleFn = new SpeckCurve(5);
        Look look10 = register(58, 6);
        look10.maxLife = 0.2f;
        look10.minLife = 0.2f;
        look10.spawner = new SpeckCurve(6);
        look10.angleFn = new SpeckCurve(7);
        Look look11 = register(94, 6);
        look11.maxLife = 0.5f;
        look11.minLife = 0.5f;
        look11.spawner = new SpeckCurve(8);
        look11.angleFn = new SpeckCurve(9);
        Look look12 = register(61, 7);
        look12.maxLife = 0.5f;
        look12.minLife = 0.5f;
        look12.spawner = new SpeckCurve(10);
        look12.xFn = new SpeckCurve(12);
        Look look13 = register(64, 8);
        look13.maxLife = 0.2f;
        look13.minLife = 0.2f;
        look13.spawner = new SpeckCurve(13);
        look13.xFn = new SpeckCurve(15);
        look13.angleFn = new SpeckCurve(16);
        Look look14 = register(67, 9);
        look14.spawner = new SpeckCurve(17);
        look14.angleFn = new SpeckCurve(18);
        Look look15 = register(70, 10);
        look15.maxLife = 1.5f;
        look15.minLife = 1.5f;
        look15.spawner = new SpeckCurve(19);
        look15.xFn = new SpeckCurve(20);
        look15.yFn = new SpeckCurve(21);
        look15.angleFn = new SpeckCurve(23);
        Look look16 = register(73, 11);
        look16.spawner = new SpeckCurve(24);
        look16.xFn = new SpeckCurve(25);
        look16.angleFn = new SpeckCurve(27);
        Look look17 = register(76, 12);
        look17.minLife = 0.8f;
        look17.maxLife = 1.5f;
        look17.spawner = new SpeckCurve(28);
        look17.xFn = new SpeckCurve(29);
        look17.angleFn = new SpeckMotion(0);
        Look look18 = register(127, 18);
        look18.minLife = 1.6f;
        look18.maxLife = 2.4f;
        look18.spawner = new SpeckMotion(1);
        look18.xFn = new SpeckMotion(2);
        look18.angleFn = new SpeckMotion(4);
        // Sets both a start tint and an end tint, so the colour blends across the particle's whole
        // life.
        look18.useTint = true;
        look18.tintFrom = 15256831;
        look18.tintTo = 10117088;
        Look look19 = register(79, 13);
        look19.spawner = new SpeckMotion(5);
        look19.xFn = new SpeckMotion(6);
        look19.angleFn = new SpeckMotion(7);
        Look look20 = register(97, 13);
        look20.maxLife = 0.5f;
        look20.minLife = 0.5f;
        look20.spawner = new SpeckMotion(9);
        look20.xFn = new SpeckMotion(10);
        look20.angleFn = new SpeckMotion(11);
        Look look21 = register(100, 13);
        look21.minLife = 1.0f;
        look21.maxLife = 3.0f;
        look21.spawner = new SpeckMotion(12);
        look21.xFn = new SpeckMotion(13);
        look21.angleFn = new SpeckMotion(15);
        look21.setTint(5308256);
        Look look22 = register(103, 13);
        look22.minLife = 1.0f;
        look22.maxLife = 3.0f;
        look22.spawner = new SpeckMotion(16);
        look22.xFn = new SpeckMotion(17);
        look22.angleFn = new SpeckMotion(18);
        look22.useTint = true;
        look22.tintFrom = 11184810;
        look22.tintTo = 16746496;
        Look look23 = register(106, 13);
        look23.minLife = 1.0f;
        look23.maxLife = 3.0f;
        look23.spawner = new SpeckMotion(19);
        look23.xFn = new SpeckMotion(21);
        look23.angleFn = new SpeckMotion(22);
        look23.setTint(16777062);
        Look look24 = register(115, 13);
        look24.minLife = 1.0f;
        look24.maxLife = 3.0f;
        look24.spawner = new SpeckMotion(23);
        look24.xFn = new SpeckMotion(24);
        look24.angleFn = new SpeckMotion(26);
        Look look25 = register(121, 13);
        look25.minLife = 1.0f;
        look25.maxLife = 3.0f;
        look25.spawner = new SpeckMotion(27);
        look25.xFn = new SpeckMotion(28);
        look25.angleFn = new SpeckMotion(29);
        look25.setTint(15628066);
        Look look26 = register(124, 13);
        look26.minLife = 1.0f;
        look26.maxLife = 3.0f;
        look26.spawner = new SpeckTrail(0);
        look26.xFn = new SpeckTrail(1);
        look26.angleFn = new SpeckTrail(3);
        look26.setTint(16777215);
        Look look27 = register(118, 13);
        look27.minLife = 1.0f;
        look27.maxLife = 1.5f;
        look27.spawner = new SpeckTrail(4);
        look27.xFn = new SpeckTrail(5);
        look27.angleFn = new SpeckTrail(7);
        look27.setTint(0);
        Look look28 = register(109, 13);
        look28.maxLife = 0.5f;
        look28.minLife = 0.5f;
        look28.spawner = new SpeckTrail(8);
        look28.xFn = new SpeckTrail(9);
        look28.angleFn = new SpeckTrail(10);
        look28.setTint(16777062);
        Look look29 = register(82, 14);
        look29.spawner = new SpeckTrail(11);
        // yFn is set while xFn keeps its default, so the two axes scale separately.
        look29.yFn = new SpeckTrail(12);
        look29.angleFn = new SpeckTrail(13);
        // Among the looks in this table, only this one sets alphaFn, so only its particles change
        // brightness.
        look29.alphaFn = new SpeckTrail(15);
    }
}
