/*
 * Plays animations cut from fixed-size frames of effect sprite sheets. Kind fixes each animation's
 * asset, frame size, inclusive frame range, frame rate and scale. The constructor loads each sheet
 * once into a shared cache and builds a one-shot or looping animation around its frame centre. An
 * effect can also be flown from startPos to endPos over duration, firing onFinish once on arrival.
 * The static helpers spawn a one-shot effect over a tile only when that tile is visible.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.backend.TextureCache;

import java.util.HashMap;

import at.solmerel.gate.utils.Callback;
import unnamed.Interpolator;
import unnamed.TaskRunner;

/**
 * A looping (or one-shot) sprite-sheet based effect drawn with {@link Flipbook}.
 */
public class SheetEffect extends Flipbook {

    public enum Kind {

        /**
         * Frame ranges are inclusive, so JAVELIN's 0 to 0 is one frame. Kinds sharing an asset,
         * like FIREBALL and FIREBALL_HIT, index different frames of one sheet.
         */
        GAS         ("gas", 64, 32, 0, 6, 14, 0.5f),
        BLAST       ("blast", 64, 64, 0, 3, 10, 0.5f),

        FIREBALL        ("fireball", 24, 16, 0, 5, 14, 0.75f),
        FIREBALL_HIT    ("fireball", 24, 16, 6, 9, 14, 0.75f),

        JAVELIN     ("javelin", 16,  5, 0, 0, 12, 0.8f),

        FIREBALL_SMALL      ("fireball_small", 32, 32, 0, 2, 12, 0.6f),
        FIREBALL_SMALL_HIT  ("fireball_small", 32, 32, 3, 6, 14, 0.6f),

        SPIT        ("spit", 10, 12, 0, 4, 12, 0.8f),

        DRAGON_BEAM   ("dragon_beam", 64,  32, 0,  7, 16, 1.0f),
        DRAGON_BREATH ("dragon_breath", 192, 64, 0, 7, 14, 0.4f),

        PORTAL_PURPLE ("portal_purple", 64,  64, 0, 21, 14, 0.5f);

        public final String path;
        public final int frameWidth;
        public final int frameHeight;
        public final int firstFrame;
        public final int lastFrame;
        public final float frameRate;
        public final float effectScale;

        Kind(String assetName, int frameWidth, int frameHeight,
                     int firstFrame, int lastFrame, float frameRate, float effectScale) {
            this.path = Interpolator.join("sprites/effects/", assetName, ".png");
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.firstFrame = firstFrame;
            this.lastFrame = lastFrame;
            this.frameRate = frameRate;
            this.effectScale = effectScale;
        }
    }

    public static final HashMap<String, SpriteSheet> sheetCache = new HashMap<>();
    public PointF startPos;
    public PointF endPos;
    public float duration;
    public float remaining;
    public Callback onFinish;

    public SheetEffect(Kind kind, boolean loop) {
        super(kind.path);

        SpriteSheet sheet;
        // Keyed by path and locked, so two effects built at once cannot both load and store the
        // same sheet.
        synchronized (SheetEffect.class) {
            sheet = sheetCache.get(kind.path);
            if (sheet == null) {
                sheet = new SpriteSheet(TextureCache.loadAsset(kind.path),
                        kind.frameWidth, kind.frameHeight);
                sheetCache.put(kind.path, sheet);
            }
        }

        RectF[] frames = new RectF[kind.lastFrame - kind.firstFrame + 1];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = sheet.getRect(kind.firstFrame + i);
        }

        Animation a = new Animation(kind.frameRate, loop);
        a.frames = frames;
        playAnimation(a, false);

        pivot.x = kind.frameWidth / 2f;
        // Pivot at the frame centre, for example (32, 16) for GAS.
        pivot.y = kind.frameHeight / 2f;

        scale.x = kind.effectScale;
        scale.y = kind.effectScale;
    }

    @Override
    public final void update() {
        super.update();

        // Movement runs only while onFinish is set, so startPos, endPos and duration must be
        // assigned first. p rises from 0 toward 1 as remaining counts down: with duration 0.5 and
        // 0.2 left, p is 0.6.
        if (onFinish != null) {
            float p = Math.max(0f, 1f - (remaining -= Game.frameDelta) / duration);
            posX = Interpolator.lerp(endPos.x, startPos.x, p, startPos.x);
            posY = Interpolator.lerp(endPos.y, startPos.y, p, startPos.y);
            if (remaining <= 0) {
                // The callback is cleared before it runs, so it fires once and may set a new one.
                Callback callback = onFinish;
                onFinish = null;
                callback.call();
            }
        }
    }

    public static void playIfVisible(int cell, Kind kind, boolean flipHorizontal, int tintRgb) {
        // Negative cells, cells past the visibility array and unseen cells are ignored; the spawn
        // itself is deferred to the game thread.
        if (cell >= 0) {
            Level level = Run.instance.level;
            if (level != null) {
                boolean[] visible = level.visible;
                if (cell < visible.length && visible[cell]) {
                    Game.runOnGameThread(() -> spawnEffect(cell, kind, flipHorizontal, tintRgb));
                }
            }
        }
    }

    public static void spawnEffect(int cell, Kind kind, boolean flipHorizontal, int tintRgb) {
        SheetEffect effect = new SheetEffect(kind, false);
        effect.flipX = flipHorizontal;
        // A tint of 0 leaves the effect untinted.
        if (tintRgb != 0) {
            effect.setTintRgb(0.75f, tintRgb);
        }
        PointF top = GateTilemap.tileTopCenter(cell);
        effect.posX = top.x;
        effect.posY = top.y;
        effect.listener = new TaskRunner(8, effect);
        GameScene.add(effect);
    }
}
