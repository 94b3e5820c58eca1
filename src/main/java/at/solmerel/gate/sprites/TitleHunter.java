/*
 * Builds and animates a title-screen hero figure from the hero class's sprite sheet. The
 * constructor adds the body flipbook and a hidden swatch bar. It also adds a dozing flipbook,
 * whose three-frame texture is drawn from the sheet's top-left 12 by 15 pixels once per sprite
 * path and cached, plus three sleep icons and an alert icon. Each update advances the alert hop,
 * the wake-up countdown, the staggered sleep icons, the body flash and the swatch slide. Most of
 * these stay idle until their timer or flag is set elsewhere. The flash and swatch report through
 * Stage, which must be assigned before they run.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import unnamed.Interpolator;
import unnamed.Pixmap;
import unnamed.TitleHunterListener;

/**
 * Hero figure shown on the title screen: a dozing animation built from the
 * hero's own sheet, floating sleep icons, an alert icon and a selection bar.
 */
public class TitleHunter extends Layer {

    private static final int GRID_W = 12;
    private static final int GRID_H = 15;

    private static final float ALERT_TIME = 0.6f;
    private static final float SWATCH_EXTEND_TIME = 0.22f;

    // Floating sleep icons rising above the hunter's head. Up to 3 active at once,
    // each with its own timer.
    private static final int   MAX_ZZZ         = 3;
    private static final float ZZZ_LIFETIME    = 2.7f;  // total seconds per icon
    /**
     * Three spawn intervals span the 2.7 s lifetime, so by the time the round-robin comes back to
     * a slot its previous icon has about run out.
     */
    private static final float ZZZ_SPAWN_TIME  = 0.90000004f; // stagger interval between slots

    public Stage stage;
    // position the figure is laid out from
    public float x;
    public float y;
    public final Sprite[]     zzIcons         = new Sprite[MAX_ZZZ];
    public final float[]      zzTimers        = new float[MAX_ZZZ];
    public boolean selected = false;
    public boolean zzActive = false;
    public float zzSpawnTimer = 0f;
    public int   zzNextSlot = 0;
    public float alertTime = ALERT_TIME;
    public boolean awake = false;
    public float flashTimer = 0f;
    // starts exhausted so the swatch never extends during reveal
    public float swatchExtendTimer = SWATCH_EXTEND_TIME;
    // dozing after long idleness; ready while a tapped act plays; blinking while idle
    public boolean flashing = false;
    public boolean ready = false;
    public boolean blinking = false;
    // waking up: counts down, then the hunter stands again
    public boolean spawning = false;
    public float spawnTimer = 0f;

    public final HeroClass heroClass;
    public final int tileSize;

    public final Flipbook body;
    public final Flipbook.Animation bodyAnim;
    public final Flipbook.Animation bodyAnimAlt;
    public final Flipbook.Animation bodyAnimExtra;
    public final Swatch swatchBar;
    public final Flipbook dozeBook;
    public final Flipbook.Animation wakeAnim;
    public final Flipbook.Animation dozeAnim;
    public final Sprite alertIcon;

    public TitleHunter(int tileSize, HeroClass heroClass) {
        this.heroClass = heroClass;
        this.tileSize = tileSize;

        body = new Flipbook();
        body.setTextureByName(heroClass.spritePath);
        HeroLook look = new HeroLook(HeroLook.createSheet(body.texture, 0), false);
        bodyAnim = look.idle;
        bodyAnimAlt = look.cast;
        bodyAnimExtra = look.hurt;
        // Each source pixel is drawn tileSize units wide, and the doze book and the icons derive
        // their scale from this value.
        float scale = tileSize;
        body.scale.x = scale;
        body.scale.y = scale;
        body.listener = new TitleHunterListener(this, 0);
        body.playAnimation(bodyAnim, false);
        add(body);

        swatchBar = new Swatch(5 * tileSize, scale, -1510184);
        swatchBar.drawable = false;
        add(swatchBar);

        dozeBook = new Flipbook();

        String srcPath = heroClass.spritePath;
        final String cacheKey = "doze:" + srcPath;
        GLTexture texture;
        // The doze texture is built only the first time a sprite path is seen; later hunters of
        // that class reuse the cached one.
        if (TextureCache.containsKey(cacheKey)) {
            texture = TextureCache.get(cacheKey);
        } else {
            Pixmap src = TextureCache.loadAsset(srcPath).getPixmap();
            int[] head = new int[GRID_W * GRID_H];
            for (int y = 0; y < GRID_H; y++) {
                for (int x = 0; x < GRID_W; x++) {
                    head[y * GRID_W + x] = src.pixmap.getPixel(x, y);
                }
            }
            // SLEEP FACE: {column, row, height} of the eye patches for each class
            int[] eyeSpec;
            switch (heroClass.ordinal()) {
                case 0:
                    eyeSpec = new int[]{4, 6, 2};
                    break;
                case 1:
                    eyeSpec = new int[]{4, 7, 1};
                    break;
                case 2:
                    eyeSpec = new int[]{5, 8, 1};
                    break;
                case 3:
                    eyeSpec = new int[]{4, 6, 2};
                    break;
                default:
                    eyeSpec = new int[]{5, 8, 1};
                    break;
            }

            int[] eyed = head.clone();
            int[][] patches = {
                    {eyeSpec[0], eyeSpec[0] + 1},
                    {GRID_W - eyeSpec[0], GRID_W - eyeSpec[0] - 1}
            };
            // Each patch paints column patch[0] with the colour of its neighbour patch[1] on the
            // eye row, for eyeSpec[2] rows; with {4, 6, 2}, columns 4 and 8 take the colours at
            // columns 5 and 7 of row 6, on rows 6 and 7.
            for (int[] patch : patches) {
                int ref = head[eyeSpec[1] * GRID_W + patch[1]]; // pixel beside the eye
                for (int k = 0; k < eyeSpec[2]; k++) {
                    // The last painted row is then overwritten with a darker copy: the shifts
                    // halve the top three bytes and keep the low one, so 0xFF8040FF becomes
                    // 0x7F4020FF.
                    eyed[(eyeSpec[1] + k) * GRID_W + patch[0]] = ref;
                }
                // lower eyelid: the same pixel with halved red, green and blue
                eyed[(eyeSpec[1] + eyeSpec[2] - 1) * GRID_W + patch[0]] =
                        ref >>> 25 << 24 | (ref >>> 17 & 0x7f) << 16 | (ref >>> 9 & 0x7f) << 8 | ref & 0xff;
            }

            // Three frames: the head one row down, the closed-eyed head two rows down,
            // and the closed-eyed head with rows 2-11 moved down one more row.
            int[] eyedTop = copyShifted(1, head);
            int[] eyedMiddle = copyShifted(2, eyed);
            // The third frame starts from the same two-row shift as the second.
            int[] top = copyShifted(2, eyed);
            top = top.clone();
            // Copying from the bottom up moves each row before it is overwritten; rows 2 to 11
            // land on 3 to 12, the old row 12 is lost, and rows 13 and 14 stay.
            for (int y = GRID_H - 3; y > 2; y--) {
                System.arraycopy(top, (y - 1) * GRID_W, top, y * GRID_W, GRID_W);
            }
            // row 2 is left empty
            for (int x = 0; x < GRID_W; x++) {
                top[2 * GRID_W + x] = 0; // transparent
            }

            int SHEET_W = 36, SHEET_H = GRID_H; // 3 frames, identity layout
            // Assemble the final sheet: 3 frames side by side.
            int[] sheetPixels = new int[SHEET_W * SHEET_H];
            int[][] frames = {eyedTop, eyedMiddle, top};
            for (int f = 0; f < 3; f++) {
                for (int y = 0; y < GRID_H; y++) {
                    // Row y of frame f starts at column f*12 of sheet row y; for example, frame 2
                    // row 1 begins at index 24 + 36 = 60.
                    System.arraycopy(frames[f], y * GRID_W, sheetPixels, f * GRID_W + y * SHEET_W, GRID_W);
                }
            }
            Pixmap canvas = new Pixmap(SHEET_W, SHEET_H, 7);
            canvas.setBlending(1);
            for (int y = 0; y < GRID_H; y++) {
                for (int x = 0; x < GRID_W * 3; x++) {
                    canvas.drawPixel(x, y, sheetPixels[y * SHEET_W + x]);
                }
            }
            texture = TextureCache.cacheTexture(cacheKey, canvas);
        }
        dozeBook.setTexture(texture);
        SpriteSheet dozeSheet = new SpriteSheet(dozeBook.texture, GRID_W, GRID_H);

        // wakeAnim shows frames 0 and 1 once; dozeAnim loops 1, 1, 2, 2, holding each pose for two
        // steps.
        wakeAnim = new Flipbook.Animation(5f, false);
        wakeAnim.setFrames(dozeSheet, 0, 1);
        dozeAnim = new Flipbook.Animation(1.5f, true);
        dozeAnim.setFrames(dozeSheet, 1, 1, 2, 2); // deep breathing
        dozeBook.scale.x = scale;
        dozeBook.scale.y = scale;
        dozeBook.listener = new TitleHunterListener(this, 1);
        dozeBook.drawable = false;
        add(dozeBook);

        // Sleep icons (up to MAX_ZZZ active in parallel, staggered in time)
        for (int i = 0; i < MAX_ZZZ; i++) {
            zzIcons[i] = Icons.get(Icons.SLEEP);
            Sprite icon = zzIcons[i];
            icon.pivot.x = icon.width / 2f;
            icon.pivot.y = icon.height / 2f;
            icon.drawable = false;
            add(icon);
        }

        // Alert "!" shown over the pose
        alertIcon = Icons.get(Icons.ALERT);
        alertIcon.scale.y = alertIcon.scale.x = scale / 2f;
        alertIcon.drawable = false;
        add(alertIcon);
    }

    /**
     * Copies a frame moved down by {@code shift} rows; the last row stays in place.
     */
    public static int[] copyShifted(int shift, int[] head) {
        // Rows above shift stay 0, and source rows that would reach the last row are dropped: with
        // shift 2, rows 0 to 11 go to 2 to 13 and rows 12 and 13 are lost.
        int[] out = new int[GRID_W * GRID_H];
        for (int y = shift; y < GRID_H - 1; y++) {
            System.arraycopy(head, (y - shift) * GRID_W, out, y * GRID_W, GRID_W);
        }
        System.arraycopy(head, (GRID_H - 1) * GRID_W, out, (GRID_H - 1) * GRID_W, GRID_W);
        return out;
    }

    @Override
    public final synchronized void update() {
        super.update();

        float dt = Game.frameDelta;
        updateOverlays(dt);

        // alertTime rests at ALERT_TIME, so this block runs only after it has been set lower, and
        // it stops on the frame it reaches 0.6 s, when the icon is hidden.
        if (alertTime < ALERT_TIME) {
            // The hop below lasts the first 0.15 s, lifting the body two tiles above its resting
            // place at y minus its height.
            alertTime += dt;
            // the body hops up briefly at the start of the alert
            body.posY = y - body.getScaledHeight() - (alertTime < 0.15f ? tileSize * 2 : 0);
            alertIcon.drawable = alertTime < ALERT_TIME;
            alertIcon.posX = body.getScaledWidth() / 2f + x
                    - alertIcon.getScaledWidth() / 2f;
            alertIcon.posY = body.posY - alertIcon.getScaledHeight() - tileSize;
        }

        if (spawning) {
            spawnTimer -= dt;
            // When the countdown runs out the doze book is hidden, no more sleep icons spawn, and
            // the body resumes its idle animation.
            if (spawnTimer <= 0f) {
                spawning = false;
                flashing = false;
                zzActive = false;
                dozeBook.drawable = false;
                body.drawable = true;
                body.playAnimation(bodyAnim, true);
            }
        }

        if (zzActive) {
            zzSpawnTimer -= dt;
            if (zzSpawnTimer <= 0f) {
                // Adding the interval, rather than setting it, keeps leftover time, so a long
                // frame does not delay later icons.
                zzSpawnTimer += ZZZ_SPAWN_TIME;
                zzTimers[zzNextSlot] = 0f;
                zzIcons[zzNextSlot].drawable = true;
                zzNextSlot = (zzNextSlot + 1) % MAX_ZZZ;
            }
        }
        // Icons already shown keep rising to the end of their lifetime even after zzActive is
        // cleared.
        for (int i = 0; i < MAX_ZZZ; i++) {
            if (zzIcons[i].drawable) {
                updateZzSingle(dt, i);
            }
        }
    }

    /**
     * Moves one sleep icon along its rising, swaying path and fades it in and out.
     */
    public final void updateZzSingle(float dt, int slot) {
        // t is the icon's age as a fraction of its 2.7 s lifetime; at 1 the icon is hidden.
        float t = (zzTimers[slot] += dt) / ZZZ_LIFETIME;
        if (t >= 1f) {
            zzIcons[slot].drawable = false;
            return;
        }
        Visual icon = zzIcons[slot];
        PointF iconScale = icon.scale;
        iconScale.y = iconScale.x = Interpolator.pulse(t, 0.35f, 0.35f, tileSize);
        // Over its life the icon drifts five tiles left from three tiles right of x, sways one
        // tile by sin(7t), and rises 14 tiles from four tiles below y minus the body height; its
        // left edge is kept at least one tile from 0.
        float startX = x + tileSize * 3 - tileSize * 5 * t;
        float swayX = (float) Math.sin(7f * t) * tileSize + startX;
        float iconY = y - body.getScaledHeight() + tileSize * 4 - tileSize * 14 * t;
        icon.posX = Math.max(tileSize, swayX - icon.width / 2f);
        icon.posY = iconY - icon.height / 2f;
        // Alpha ramps up over the first sixth and down over the last 40%: at t = 0.1 it is 0.6, at
        // t = 0.8 it is 0.5.
        icon.alpha = Math.min(1f, Math.min(6f * t, (1f - t) * 2.5f));
    }

    public final void updateOverlays(float dt) {
        if (flashTimer > 0f) {
            // Alpha is measured against a 1.8 s span. For a flash started at 1.8 s, the body fades
            // out over the first 0.25 s, stays hidden, then fades back in over the last 0.25 s.
            // With 1.7 s or 0.1 s remaining, alpha is 0.6.
            float remaining = Math.max(0f, flashTimer - dt);
            flashTimer = remaining;
            body.alpha = Math.max(0f,
                    Math.min(1f, Math.max(1f - (1.8f - remaining) / 0.25f, 1f - remaining / 0.25f)));

            if (flashTimer <= 0f) {
                body.alpha = 1f;
                // Reaching zero restores full alpha and asks Stage for six sparks at the body's
                // centre.
                stage.emitSpark(
                        body.getScaledWidth() / 2f + x,
                        y - body.getScaledHeight() / 2f,
                        0x8A8296, 6);
            }
        }

        // swatchExtendTimer rests at SWATCH_EXTEND_TIME, so the slide runs only after it has been
        // set lower.
        if (swatchExtendTimer < SWATCH_EXTEND_TIME) {
            swatchExtendTimer += dt;
            float rootX = body.getScaledWidth() + x;
            boolean active = swatchExtendTimer < SWATCH_EXTEND_TIME;
            swatchBar.drawable = active;
            float span = stage.getWidth() - rootX;
            // The bar slides from the body's right edge to the stage width over 0.22 s; halfway
            // through it sits at rootX plus half the span.
            swatchBar.posX = Math.min(1f, swatchExtendTimer / SWATCH_EXTEND_TIME) * span + rootX;
            swatchBar.posY = y - tileSize * 8;
            // This is reached on only one frame per slide, since the next frame fails the outer
            // check; the bar is hidden on that same frame.
            if (swatchExtendTimer >= SWATCH_EXTEND_TIME) {
                stage.onSwatchFull();
            }
        }
    }

    /**
     * Calls back into the owning screen; updateOverlays dereferences it while a flash or swatch
     * slide is running.
     */
    public interface Stage {
        void emitSpark(float x, float y, int color, int count);

        void onSwatchFull();

        float getWidth();
    }
}
