/*
 * Builds two or three figures, using fallback sheets, or up to three when the shadow army has
 * members, and spreads them over a horizontal slot range. update advances one clock shared by the
 * caption fade and every Figure.update. Each figure starts 0.22 s after the one before. Shadows
 * are added first, then figures, then the caption, which sets the drawing order. allAwake becomes
 * true once the caption has faded and every figure has sunk again.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Effects;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.BossSheets;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.EchoTextures;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.backend.TextureCache;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Interpolator;
import unnamed.Pixmap;

/**
 * Title backdrop: up to three shadow figures rise in turn over their floor
 * shadows and sink again, under a fading "awaken" caption.
 */
class TitleShadows extends Layer {

    /* fallback sheets, shown while the shadow army is empty */
    public static final String[] mobSprites = {
            "mobs/skeleton", "mobs/goblin_raider", "mobs/orc",
            "mobs/knight", "mobs/night_wolf", "mobs/giant_rat"
    };

    /**
     * A sprite with an anchor point in unscaled pixels; update keeps that anchor at (slotX,
     * baseY).
     */
    public static final class Figure {
        public final Sprite sprite;
        public final Sprite shadowSprite = new Sprite("effects/shadow_pool.png");
        public final float anchorX, anchorY, scale;
        /**
         * These are set by the TitleShadows constructor after construction.
         */
        public float slotX, baseY, delay;

        public Figure(Sprite sprite, float anchorX, float anchorY,
               float contentWidth, float contentHeight, int gameScale) {
            this.sprite = sprite;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            /* largest whole scale that keeps the figure within 16 x 20 units
               of gameScale; below 1 only when even scale 1 is too large */
            float scale = gameScale;
            // For example, with gameScale 3 and content 12×30: scale 3 gives 90 > 60, so it steps
            // to 2, which fits, and the minimum below keeps 2.
            while (scale > 1
                    && (contentHeight * scale > gameScale * 20
                    || contentWidth * scale > gameScale * 16)) {
                scale -= 1;
            }
            // A figure too large at scale 1 gets a fractional scale: 25 tall with gameScale 1
            // gives 20/25 = 0.8.
            this.scale = Math.min(scale, Math.min(
                    gameScale * 20 / contentHeight,
                    gameScale * 16 / contentWidth));
        }

        /* returns true once the figure has risen and sunk again */
        public final boolean update(float time) {
            float t = time - delay;
            // present ramps up over 0.6 s from the delay, and depart ramps from t = 3.2 to 3.8, so
            // a figure rests fully shown for 2.6 s.
            float present = Math.max(0f, Math.min(1f, t / 0.6f));
            float depart = Math.max(0f, Math.min(1f, (t - 0.6f - 2.6f) / 0.6f));
            float opacity = (1f - depart) * present;
            // Height follows opacity, with a floor of 0.05, so the figure grows up out of its
            // shadow and sinks back into it.
            float stretch = Effects.reduced ? 1f : Math.max(0.05f, opacity);

            sprite.alpha = opacity;
            sprite.scale.x = scale;
            sprite.scale.y = scale * stretch;
            sprite.posX = slotX - anchorX * scale;
            // Measuring from the anchor row keeps the feet on baseY at any stretch.
            sprite.posY = baseY - (sprite.height - anchorY) * scale * stretch;
            /* the floor shadow fades twice as fast as the figure */
            shadowSprite.alpha = Math.min(1f, opacity * 2f);
            // The shadow is centred on the slot point.
            shadowSprite.posX = slotX - shadowSprite.getScaledWidth() / 2f;
            shadowSprite.posY = baseY - shadowSprite.getScaledHeight() / 2f;
            return depart >= 1f;
        }
    }

    public final ArrayList<Figure> figures = new ArrayList<>();
    public final WrappedText title;
    public float time = 0f;
    public boolean allAwake = false;

    public TitleShadows(float gateCenterX, float gateTop, float startX, float endX,
                 float groundY, int gameScale) {
        title = UiScene.createText(9, Messages.get(TitleScene.class, "awaken"));
        title.setColor(0xB48CFF);
        // The caption is centred over the gate but kept at least 3 units from the left and 2 from
        // the top.
        title.setPosition(
                Math.max(3f, gateCenterX - title.width / 2f),
                Math.max(2f, gateTop - title.height - 2f));
        UiScene.align(title);

        /* up to three shadows of the army, each shown with its mob's sheet or
           else with the mob's own sprite; without shadows, two or three of
           the fallback sheets */
        ArrayList<ShadowArmy.Shadow> army = ShadowArmy.allShadows();
        ArrayList<ShadowArmy.Shadow> pool = new ArrayList<>(army);
        Collections.shuffle(pool);

        ArrayList<String> borrowedSheets = new ArrayList<>(List.of(mobSprites));
        Collections.shuffle(borrowedSheets);

        // With no shadows, count is 2 or 3; the six fallback sheets are shuffled, so the figures
        // use different sheets.
        int count = pool.isEmpty() ? 2 + VisualRandom.nextInt(2) : Math.min(3, pool.size());
        for (int i = 0; i < count; i++) {
            Figure figure;
            if (pool.isEmpty()) {
                figure = createFigure(gameScale, borrowedSheets.get(i));
            } else {
                ShadowArmy.Shadow shadow = pool.get(i);
                Mob mob = shadow.getMob();
                // Only a SheetMob supplies a sheet name; any other mob goes to createFigure with
                // null and gets null back.
                String sheet = mob instanceof SheetMob
                        ? ((SheetMob) mob).getTextureName() : null;
                figure = createFigure(gameScale, sheet);
                if (figure == null) {
                    Mob spriteMob = shadow.getMob();
                    Sprite sprite;
                    if (spriteMob == null) {
                        sprite = null;
                    } else {
                        CharSprite charSprite = spriteMob.createSprite();
                        sprite = new Sprite(charSprite);
                    }
                    // A mob without a sprite, or with an empty one, adds no figure, so there can
                    // be fewer figures than count.
                    if (sprite != null && sprite.width > 0 && sprite.height > 0) {
                        /* the mob's own sprite, tinted violet */
                        sprite.tint(0.44f, 0.29f, 0.7f);
                        // The anchor is the bottom centre of the whole sprite.
                        figure = new Figure(sprite, sprite.width / 2f, 0,
                                sprite.width, sprite.height, gameScale);
                    }
                }
            }
            if (figure != null) figures.add(figure);
        }

        /* spread the figures evenly over the slot range */
        for (int i = 0; i < figures.size(); i++) {
            // Three figures get shares 0, 0.5 and 1; a single figure gets 0.5.
            float share = figures.size() == 1 ? 0.5f : i / (figures.size() - 1f);
            Figure figure = figures.get(i);
            figure.slotX = Interpolator.lerp(endX, startX, share, startX);
            figure.baseY = groundY;
            figure.delay = i * 0.22f;
            float floorRadius = gameScale * 14f;
            float floorHeight = gameScale * 4f;
            // The shadow texture is stretched to 14 × 4 times gameScale, whatever its pixel size.
            figure.shadowSprite.scale.x = floorRadius / figure.shadowSprite.width;
            figure.shadowSprite.scale.y = floorHeight / figure.shadowSprite.height;
        }

        for (Figure figure : figures) add(figure.shadowSprite);
        for (Figure figure : figures) add(figure.sprite);
        add(title);
        // One update call places and fades every sprite before the first frame is drawn.
        update();
    }

    /* a figure playing the sheet's idle animation, anchored at the bottom
       centre of the opaque pixels of its first frame; null when there is no
       sheet or that frame is empty */
    public static Figure createFigure(int scale, String sheetPath) {
        BossSheets.Sheet past = sheetPath == null ? null : BossSheets.getSheet(sheetPath);
        if (past == null) return null;

        Flipbook flipbook = new Flipbook();
        // The displayed texture comes from echoTexture, but the bounds below are read from the
        // sheet's own pixels.
        flipbook.setTexture(EchoTextures.echoTexture(past.path));
        Object[] frameArgs = new Object[past.idleFrames.length];
        for (int i = 0; i < frameArgs.length; i++) frameArgs[i] = past.idleFrames[i];
        Flipbook.Animation idle = new Flipbook.Animation(6f, true);
        idle.setFrames(new SpriteSheet(flipbook.texture,
                past.width, past.height), frameArgs);
        flipbook.playAnimation(idle, false);

        /* opaque bounds of the first idle frame, read from the alpha channel */
        Pixmap pixels = TextureCache.get(past.path).pixelData();
        Gdx2DPixmap pixmap = pixels.pixmap;
        // Frames are counted across rows: for a 96-wide texture with 16-wide frames there are 6
        // columns, so frame 8 starts at x 32 in the second row.
        int columns = Math.max(1, pixmap.getWidth() / past.width);
        int bx = past.idleFrames[0] % columns * past.width;
        int by = past.idleFrames[0] / columns * past.height;
        int left = past.width, top = past.height, right = -1, bottom = -1;
        for (int y = 0; y < past.height; y++)
            for (int x = 0; x < past.width; x++)
                if ((pixmap.getPixel(bx + x, by + y) & 0xff) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
        // right stays −1 only when no pixel in the frame is opaque.
        if (right < 0) return null;

        // For opaque columns 3 to 12 the anchor x is 8; the anchor y counts the empty rows below
        // the lowest opaque row, so the feet land on baseY.
        return new Figure(flipbook, (left + right + 1) / 2f, past.height - 1 - bottom,
                right - left + 1, bottom - top + 1, scale);
    }

    @Override
    public final synchronized void update() {
        super.update();
        time += Game.frameDelta;
        // Alpha is min(6t, 2(2.2 − t)), clamped: fully shown at 1/6 s, fading from 1.7 s and gone
        // at 2.2 s.
        title.setAlpha(Math.min(1f, Math.max(0f, Math.min(time * 6f, (2.2f - time) * 2f))));
        allAwake = time >= 2.2f;
        // The non-short-circuit &= still calls update on every figure after one returns false, so
        // each sprite is positioned every frame.
        for (Figure figure : figures) allAwake &= figure.update(time);
    }
}
