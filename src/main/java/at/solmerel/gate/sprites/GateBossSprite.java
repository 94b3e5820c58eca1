/*
 * Builds and draws gate monster sprites from BossSheets layouts. link() hands the Char to
 * updateFromChar, which sets the variant flags, picks a sheet and scale, and calls applyTexture.
 * applyTexture chooses an echo, crowned echo, crowned, golden, tinted or plain texture, builds the
 * crowned echo, crowned, golden and tinted ones once and caches them in TextureCache, then
 * rebuilds the animations and an optional festive hat. Opaque bounds of each sheet's first idle
 * frame are scanned once into a static cache that scaling, centering, width and the crown frame
 * all read. Animation callbacks and updateHatPosition share the bound-animation and hat fields.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.FestiveDays;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.ShadowBound;
import at.solmerel.gate.actors.mobs.Lurker;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.BossEcho;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.GateMasterEcho;
import at.solmerel.gate.actors.mobs.gate.SovereignMob;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.GiantRat;
import at.solmerel.gate.effects.MagicMissile;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.DeferredAction;
import unnamed.Interpolator;
import unnamed.Pixmap;

/**
 * Sprite for gate monsters, built from {@link BossSheets} layouts.
 * Covers bosses, echoes, crowned, golden and tinted variants and the festive hats.
 */
public class GateBossSprite extends MobSprite {

    /**
     * Hat overlay drawn by updateHatPosition; null when no hat applies, because applyTexture
     * clears it before deciding.
     */
    public Sprite hatSprite;
    /**
     * Per-frame anchors from PartyHats.anchorsFor, indexed by frame number; each packs x in the
     * low 16 bits and y above them, and a negative entry marks a frame that shows no hat.
     */
    public int[] hatOffsets;
    public int hatMode = -1; //-1: hat anchored at its bottom row, otherwise at this row
    /**
     * Draw scale at the moment the hat was made; updateHatPosition divides the sprite's current
     * scale by it.
     */
    public float hatScale;

    /**
     * Set from SheetMob overlay colors; when non-null and no earlier variant applies, the three
     * values also form part of the texture cache key.
     */
    public float[] tint; //hue, saturation and lightness factors for the tinted texture

    /**
     * Sheet path, sheet and scale given to setSheetScaled, reused by updateFromChar for chars that
     * no more specific branch handles.
     */
    public String sheetName;
    public BossSheets.Sheet sheet;
    public float sheetScale;

    /**
     * Gold dust emitter for golden creatures, created in link and stopped and dropped in
     * stopParticles and onKill.
     */
    public Emitter emitter;

    /**
     * Strength passed to setTintRgb while nonzero and the sprite is not an echo; applyTexture sets
     * it from its glow argument.
     */
    public int glowLevel = 0;
    /**
     * Variant flags set by updateFromChar before any texture is applied; applyTexture tests them
     * in the order echo-and-bound, echo, crowned, golden, then tint.
     */
    public boolean isEcho = false;
    public boolean isBound = false;
    public boolean isCrowned = false;
    public boolean isGolden = false;
    public boolean isLarge = false;

    /**
     * The sheet and name actually shown, which differ from sheetName when applyTexture falls back
     * to the slime sheet; offsets, width, crown frame and hat position read these.
     */
    public BossSheets.Sheet currentSheet;
    public String currentSheetName;

    /**
     * Looping and one-shot animations over the sheet's death frames, both null when the sheet has
     * none.
     */
    public Flipbook.Animation boundAnimation;
    public Flipbook.Animation boundEndAnimation;

    /**
     * Set by showCrownFrame, which also pauses the sprite; while true no hat is drawn.
     */
    public boolean crownApplied = false;
    // the copy of the attack that ends a queued boss action, and the action still to run
    public Flipbook.Animation attackDone;
    public Runnable queuedAction;
    /**
     * True only while boundAnimation is the requested animation; restartAnimation returns to it
     * and the emitter is hidden.
     */
    public boolean boundActive = false;

    //effective size: the height, or a share of the width when that is larger
    public static float sizeFactor(String sheetPath, int[] bounds) {
        // bounds[0] is the width and bounds[1] the height. With {20, 12}, 12 is at least 10, so
        // the cap is 12 and the factor 12; with {20, 8}, the cap is 17 and the factor 17.
        boolean wideBoss = bounds[1] >= bounds[0] * 0.5f && !sheetPath.contains("slime");
        float cap = wideBoss ? bounds[0] * 0.6f : bounds[0] * 0.85f;
        return Math.max(bounds[1], cap);
    }

    /** render scale for a boss def */
    public static float defScale(GateBossDefs.Def def, BossSheets.Sheet sh) {
        // The factor comes from the idle frame's opaque bounds, cached under def.spritePath.
        float factor = sizeFactor(def.spritePath, getOpaqueBounds(sh, def.spritePath));
        // def.width/2 is clamped to 0.85..1.2; size 2, factor 20 and scaleFactor 1 give 26 / 20 =
        // 1.3.
        return Math.max(0.85f, Math.min(1.2f, def.width / 2f)) * 26f / Math.max(1f, factor) * def.scale;
    }

    //scales the sprite so its opaque size matches a fixed target for the ch's size class
    public static float computeScale(String sheetPath, BossSheets.Sheet sh, float userScale, Char ch) {
        //sovereigns keep their given scale
        if (ch instanceof SovereignMob) return userScale;
        // Without a sheet there are no bounds to measure, so the given scale is returned
        // unchanged.
        if (sh == null) return userScale;
        float factor = sizeFactor(sheetPath, getOpaqueBounds(sh, sheetPath));
        // Target opaque size in pixels: 16 by default, 22 for LARGE or MINIBOSS, 28 for BOSS; BOSS
        // is tested last, so it wins when several properties are present.
        float target = 16f;
        if (ch != null) {
            if (ch.properties().contains(Char.Property.LARGE) || ch.properties().contains(Char.Property.MINIBOSS)) {
                target = 22f;
            }
            if (ch.properties().contains(Char.Property.BOSS)) {
                target = 28f;
            }
        }
        // a scale of 2 or more selects the 26 target instead of acting as a multiplier; zero,
        // negative and NaN scales become 1. A LARGE ch with factor 11 and scale 1 gets 22 /
        // 11 = 2.
        if (userScale >= 2f) {
            target = 26f;
            userScale = 1f;
        } else if (!(userScale > 0f)) {
            userScale = 1f;
        }
        // The divisor is kept at least 1, so a result never exceeds target times the adjusted
        // scale.
        return target * userScale / Math.max(1f, factor);
    }

    /**
     * Opaque bounds keyed by sheet name, filled on first request and never cleared, shared by all
     * instances.
     */
    public static final HashMap<String, int[]> boundsCache = new HashMap<>();

    /** opaque bounds of the idle frame as {w, h, minX, minY}, or the frame size */
    public static int[] getOpaqueBounds(BossSheets.Sheet sh, String key) {
        // A hit returns the stored array itself, so callers must not modify it.
        int[] cached = boundsCache.get(key);
        if (cached != null) return cached;

        // The default has only two entries; callers that need the offsets check for length 4.
        int[] result = new int[]{sh.width, sh.height};
        try {
            Gdx2DPixmap pixmap = TextureCache.loadAsset(sh.path).getData().pixmap;
            int pw = sh.width, ph = sh.height;
            // Frames are laid out row-major, so frame n sits at column n % columns and row n /
            // columns; with 16-pixel frames on a 64-pixel-wide sheet, frame 5 starts at (16, 16).
            int columns = Math.max(1, pixmap.getWidth() / pw);
            int idle = sh.idleFrames.length > 0 ? sh.idleFrames[0] : 0;
            int ax0 = (idle % columns) * pw, ay0 = (idle / columns) * ph;
            int minX = pw, minY = ph, maxX = -1, maxY = -1;
            for (int y = 0; y < ph; y++) {
                // Rows and columns past the pixmap edge are skipped, so a sheet shorter than its
                // layout is not read outside its bounds.
                if (ay0 + y >= pixmap.getHeight()) break;
                for (int x = 0; x < pw; x++) {
                    if (ax0 + x >= pixmap.getWidth()) break;
                    // A pixel counts as opaque when its low byte, the alpha in this pixel layout,
                    // exceeds 40, so faint pixels do not widen the bounds.
                    if ((pixmap.getPixel(ax0 + x, ay0 + y) & 0xff) > 40) {
                        if (x < minX) minX = x;
                        if (x > maxX) maxX = x;
                        if (y < minY) minY = y;
                        if (y > maxY) maxY = y;
                    }
                }
            }
            // maxX stays -1 when nothing is opaque, which keeps the frame size; a box from column
            // 3 to 12 and row 2 to 15 gives {10, 14, 3, 2}.
            if (maxX >= minX) result = new int[]{maxX - minX + 1, maxY - minY + 1, minX, minY};
        } catch (Exception e) {
            //falls back to the frame size
        }
        // Stored even after a failure, so a sheet that cannot be read is not scanned again.
        boundsCache.put(key, result);
        return result;
    }

    @Override
    public void updateGlow() {
        super.updateGlow();
        // Echoes keep their own coloring, so the glow tint is applied only to other sprites.
        if (glowLevel != 0 && !isEcho) {
            setTintRgb(0.35f, glowLevel);
        }
    }

    /**
     * Trimmed hurt-frame lists keyed by sheet name, filled by applyTexture.
     */
    public static final HashMap<String, int[]> frameIndexCache = new HashMap<>();

    /**
     * Returns false and schedules nothing when no sheet has been applied; otherwise the change is
     * only enqueued, so true means it was scheduled, not that it has run.
     */
    public final boolean queueBossAction(boolean boss) {
        if (currentSheet == null) return false;

        // the bound animation starts (or stops) on the render thread
        CharSprite.enqueue(() -> playBoundAnimation(boss));

        return true;
    }

    public final void showCrownFrame() {
        if (currentSheet == null) return;
        // Cropping needs the four-entry bounds; if the scan failed or found nothing, the method
        // returns without changing the region.
        int[] b = getOpaqueBounds(currentSheet, currentSheetName);
        if (b.length < 4) return;
        int columns = Math.max(1, texture.width / currentSheet.width);
        int frame = currentSheet.idleFrames.length > 0 ? currentSheet.idleFrames[0] : 0;
        // Paused so that animation updates do not replace the cropped region.
        paused = true;
        crownApplied = true;
        //shows only the opaque part of the idle frame
        setRegion(texture.normalizeSizedRect(
                (frame % columns) * currentSheet.width + b[2],
                (frame / columns) * currentSheet.height + b[3], b[0], b[1]));
    }

    public final void playBoundAnimation(boolean playing) {
        // Falls back to idle when playing is requested but the sheet had no death frames, leaving
        // boundActive false.
        boundActive = playing && boundAnimation != null;
        playAnimation(boundActive ? boundAnimation : idle, false);
    }

    public final void setSheetScaled(String sheetPath, float drawScale) {
        // Stores the path, sheet and scale before applying them, so a later updateFromChar without
        // a more specific branch can rescale for the linked ch.
        BossSheets.Sheet sh = BossSheets.getSheet(sheetPath);
        sheetName = sheetPath;
        sheet = sh;
        sheetScale = drawScale;
        // no ch is passed, so the target is 16, or 26 for scales of 2 or more.
        applyTexture(sheetPath, sh, computeScale(sheetPath, sh, drawScale, null), 0);
    }

    public final void setBossAppearance(GateBoss boss) {
        // An unknown def gets the slime texture at scale 1.5; applyTexture resolves the null sheet
        // itself.
        GateBossDefs.Def def = GateBossDefs.findDef(boss.defId);
        if (def == null) {
            applyTexture("mobs/slime", null, 1.5f, 0);
            return;
        }

        BossSheets.Sheet sh = BossSheets.getSheet(def.spritePath);
        // Without a sheet for the def, the def's width is used directly as the scale.
        float drawScale = sh != null ? defScale(def, sh) : def.width;
        String key = boss.getSpriteKey();
        // A sheet registered under the boss's sprite key takes precedence, but it keeps the scale
        // computed from the def's own sheet.
        BossSheets.Sheet crowned = BossSheets.getSheet(key);
        if (crowned != null) {
            applyTexture(key, crowned, drawScale, 0);
        } else {
            applyTexture(def.spritePath, sh, drawScale, 0);
        }
    }

    /**
     * Replaces the texture, every animation, the scale, the glow and the hat together, so each
     * call fully resets them. The variant flags must already be set, which updateFromChar does
     * before calling here.
     */
    public final void applyTexture(String textureName, BossSheets.Sheet sh, float drawScale, int glow) {
        if (sh == null) {
            // Unknown sheets fall back to the slime sheet; the rest of the method relies on that
            // sheet being registered.
            textureName = "mobs/slime";
            sh = BossSheets.getSheet(textureName);
        }
        currentSheet = sh;
        currentSheetName = textureName;

        if (isEcho && isBound) {
            String file = sh.path;
            // Each derived texture is cached under the source path plus a suffix, so all sprites
            // with the same sheet and variant share one texture that is built once.
            String key = file.concat("#echo-crown");
            GLTexture tex;
            if (TextureCache.contains(key)) {
                tex = TextureCache.get(key);
            } else {
                // The crowned echo is the echo recolor with EchoTextures.drawLabel applied on top,
                // using the sheet's frame size.
                Pixmap image = EchoTextures.recolorPixmap(TextureCache.loadAsset(file).getData());
                EchoTextures.drawLabel(image, sh.width, sh.height);
                tex = TextureCache.cacheTexture(key, image);
            }
            setTexture(tex);
        } else if (isEcho) {
            setTexture(EchoTextures.echoTexture(sh.path));
        } else if (isCrowned) {
            String file = sh.path;
            String key = file.concat("#crown");
            GLTexture tex;
            if (TextureCache.contains(key)) {
                tex = TextureCache.get(key);
            } else {
                Pixmap src = TextureCache.loadAsset(file).getData();
                Gdx2DPixmap srcPixels = src.pixmap;
                // The label is drawn on a new pixmap that holds a copy of the source, so the
                // loaded asset pixmap itself is not drawn on.
                Pixmap out = new Pixmap(srcPixels.getWidth(), srcPixels.getHeight(), 7);
                out.setBlending(1);
                out.pixmap.drawPixmap(srcPixels, 0, 0, 0, 0, srcPixels.getWidth(), srcPixels.getHeight());
                EchoTextures.drawLabel(out, sh.width, sh.height);
                tex = TextureCache.cacheTexture(key, out);
            }
            setTexture(tex);
        } else if (isGolden) {
            String file = sh.path;
            // Unlike the other variants, this key puts its prefix before the path.
            String key = "golden:".concat(file);
            GLTexture tex;
            if (!TextureCache.contains(key)) {
                Pixmap src = TextureCache.loadAsset(file).getData();
                Gdx2DPixmap srcPixels = src.pixmap;
                int tw = srcPixels.getWidth(), th = srcPixels.getHeight();
                int[] pixels = new int[tw * th];
                HashMap<Integer, Integer> colors = new HashMap<>();
                HashMap<Integer, Integer> edges = new HashMap<>();
                // The first pass copies every pixel and counts each opaque RGB value and the total
                // of opaque pixels; alpha is the low byte and is left out of the color key.
                int opaque = 0;
                for (int y = 0; y < th; y++) {
                    for (int x = 0; x < tw; x++) {
                        int c = srcPixels.getPixel(x, y);
                        pixels[y * tw + x] = c;
                        if ((c & 0xff) == 0) continue;
                        int rgb = c >>> 8;
                        Integer n = colors.get(rgb);
                        colors.put(rgb, n == null ? 1 : n + 1);
                        opaque++;
                    }
                }
                for (int y = 0; y < th; y++) {
                    for (int x = 0; x < tw; x++) {
                        int c = pixels[y * tw + x];
                        if ((c & 0xff) == 0) continue;
                        // The second pass counts the colors of opaque pixels that have a neighbor,
                        // on any of the four sides, which GoldenTextures.isBlank reports as blank.
                        if (GoldenTextures.isBlank(pixels, tw, th, x + 1, y)
                                || GoldenTextures.isBlank(pixels, tw, th, x - 1, y)
                                || GoldenTextures.isBlank(pixels, tw, th, x, y + 1)
                                || GoldenTextures.isBlank(pixels, tw, th, x, y - 1)) {
                            int rgb = c >>> 8;
                            Integer n = edges.get(rgb);
                            edges.put(rgb, n == null ? 1 : n + 1);
                        }
                    }
                }
                //dark edge colors count as outlines, as does the most common
                //edge color when it is darkish
                Set<Integer> outlines = new HashSet<>();
                // clothKey starts at -1, so with no edge colors nothing is added; ties on count go
                // to the smaller color value.
                int clothKey = -1, clothBest = 0;
                for (Map.Entry<Integer, Integer> e : edges.entrySet()) {
                    if (GoldenTextures.luma(e.getKey()) < 0.11f) outlines.add(e.getKey());
                    if (e.getValue() > clothBest
                            || (e.getValue() == clothBest && e.getKey() < clothKey)) {
                        clothKey = e.getKey();
                        clothBest = e.getValue();
                    }
                }
                if (clothKey != -1 && GoldenTextures.luma(clothKey) < 0.30f)
                    outlines.add(clothKey);

                //small bright saturated details get a bright color, outlines stay dark,
                //everything else is body
                HashMap<Integer, Integer> specialColor = new HashMap<>();
                ArrayList<Integer> bodyColors = new ArrayList<>();
                for (Map.Entry<Integer, Integer> e : colors.entrySet()) {
                    int c = e.getKey();
                    int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                    int hi = Math.max(r, Math.max(g, b));
                    int lo = Math.min(r, Math.min(g, b));
                    float value = hi / 255f;
                    float sat = hi == 0 ? 0f : (hi - lo) / (float) hi;
                    // A color counts as a detail when its saturation is above 0.45, its value
                    // above 0.75 and it covers under 4% of the opaque pixels; in a 1000-pixel
                    // sprite that means fewer than 40 pixels.
                    if (sat > 0.45f && value > 0.75f && e.getValue() < opaque * 0.04f) {
                        // Luma above 0.7 picks bright color 2, otherwise value above 0.85 picks 1,
                        // otherwise 0.
                        int bright = GoldenTextures.luma(c) > 0.7f ? 2 : value > 0.85f ? 1 : 0;
                        specialColor.put(e.getKey(), GoldenTextures.brightColors[bright]);
                    } else if (outlines.contains(e.getKey())) {
                        // Outline colors with luma below 0.09 keep their own value; lighter
                        // outline colors all become one fixed dark color.
                        specialColor.put(e.getKey(), GoldenTextures.luma(c) < 0.09f ? c : 0x2c1a08);
                    } else {
                        bodyColors.add(e.getKey());
                    }
                }
                // Sorted by descending packed RGB value, so the ramp order follows the integer
                // value of the color, not its brightness.
                bodyColors.sort((l, rr) -> rr - l);
                long total = 0;
                for (int c : bodyColors) total += colors.get(c);
                long run = 0;
                //body colors spread over the gold ramp by their share of the pixels
                for (int c : bodyColors) {
                    int count = colors.get(c);
                    // Each color takes the ramp step at the midpoint of its pixel share. With body
                    // counts 50, 30 and 20, the bands are 25/100, 65/100 and 90/100, giving steps
                    // 1, 3 and 5.
                    float band = (count / 2f + run) / Math.max(1L, total);
                    int ramp = Math.min(5, (int) (band * 6f));
                    specialColor.put(c, GoldenTextures.goldColors[ramp]);
                    run += count;
                }
                int[] out = new int[pixels.length];
                boolean[] bodyMask = new boolean[pixels.length];
                boolean[] outlineMask = new boolean[pixels.length];
                for (int i = 0; i < pixels.length; i++) {
                    int alpha = pixels[i] & 0xff;
                    if (alpha == 0) continue;
                    // Every opaque color received a mapping above, so this lookup finds one; the
                    // new RGB is shifted back above the original alpha.
                    int golden = specialColor.get(pixels[i] >>> 8);
                    out[i] = (golden << 8) | alpha;
                    outlineMask[i] = outlines.contains(pixels[i] >>> 8);
                    boolean body = false;
                    // A pixel counts as body when its gold color is one of the ramp steps other
                    // than the first.
                    if (golden != GoldenTextures.goldColors[0]) {
                        for (int k = 0; k < 6; k++) {
                            if (GoldenTextures.goldColors[k] == golden) {
                                body = true;
                                break;
                            }
                        }
                    }
                    bodyMask[i] = body;
                }
                // Highlight indexes are collected during the scan, and the recoloring is applied
                // after it; only the neighbors above and to the left are tested.
                ArrayList<Integer> edgeGold = new ArrayList<>();
                for (int y = 0; y < th; y++) {
                    for (int x = 0; x < tw; x++) {
                        int idx = y * tw + x;
                        if (!bodyMask[idx]) continue;
                        //body pixels on a top or left edge get a highlight
                        if (GoldenTextures.isMaskedEdge(pixels, outlineMask, tw, th, x, y - 1)
                                || GoldenTextures.isMaskedEdge(pixels, outlineMask, tw, th, x - 1, y))
                            edgeGold.add(idx);
                    }
                }
                // The highlight replaces the RGB bytes and keeps each pixel's alpha.
                for (int idx : edgeGold) out[idx] = (out[idx] & 0xff) | 0xfff0b000;
                Pixmap dest = new Pixmap(tw, th, 7);
                dest.setBlending(1);
                for (int y = 0; y < th; y++) {
                    for (int x = 0; x < tw; x++) {
                        dest.drawPixel(x, y, out[y * tw + x]);
                    }
                }
                tex = TextureCache.cacheTexture(key, dest);
            } else {
                tex = TextureCache.get(key);
            }
            setTexture(tex);
        } else if (tint != null) {
            float[] h = tint;
            String file = sh.path;
            // The key includes all three factors, so each distinct tint gets its own cached
            // texture.
            String key = file + "#tint:" + h[0] + ":" + h[1] + ":" + h[2];
            GLTexture tex;
            if (TextureCache.contains(key)) {
                tex = TextureCache.get(key);
            } else {
                Pixmap src = TextureCache.loadAsset(file).getData();
                Gdx2DPixmap srcPixels = src.pixmap;
                int tw = srcPixels.getWidth(), th = srcPixels.getHeight();
                Pixmap dest = new Pixmap(tw, th, 7);
                dest.setBlending(1);
                for (int y = 0; y < th; y++) {
                    for (int x = 0; x < tw; x++) {
                        int c = srcPixels.getPixel(x, y);
                        // Fully transparent pixels are copied unchanged.
                        int a = c & 0xff;
                        if (a == 0) {
                            dest.drawPixel(x, y, c);
                            continue;
                        }
                        // Red is read from the top byte and alpha from the bottom, the RGBA order
                        // that the other masks in this class also assume.
                        float r = ((c >>> 24) & 0xff) / 255f;
                        float g = ((c >> 16) & 0xff) / 255f;
                        float b = ((c >> 8) & 0xff) / 255f;
                        //rgb -> hsl
                        float max = Math.max(r, Math.max(g, b));
                        float min = Math.min(r, Math.min(g, b));
                        float l = (max + min) / 2f;
                        float d = max - min;
                        // Saturation uses the HSL form d / (1 - |2l - 1|); gray pixels have d
                        // equal to 0 and get hue and saturation 0.
                        float s = d == 0 ? 0 : d / (1 - Math.abs(2 * l - 1));
                        float hh;
                        if (d == 0) hh = 0;
                        else if (max == r) hh = 60f * (((g - b) / d + 6f) % 6f);
                        else if (max == g) hh = 60f * ((b - r) / d + 2f);
                        else hh = 60f * ((r - g) / d + 4f);
                        float[] hsl = {hh, s, l};
                        //recolor only yellow-green to cyan hues that carry some saturation
                        if (hsl[0] >= 60f && hsl[0] <= 180f && hsl[1] >= 0.15f) {
                            // Interpolator.remap receives the old hue, 100, 0.5 and the first tint
                            // factor; saturation and lightness are multiplied by the other two
                            // factors and capped at 1 and 0.95.
                            float nh = Interpolator.remap(hsl[0], 100f, 0.5f, h[0]);
                            float ns = Math.min(1f, hsl[1] * h[1]);
                            float nl = Math.min(0.95f, hsl[2] * h[2]);
                            //hsl -> rgb
                            float cc = (1 - Math.abs(2 * nl - 1)) * ns;
                            // The hue is wrapped into 0..360 before the sector math, so a remap
                            // result of -30 becomes 330, falls in sector 5.5 and takes the last
                            // branch.
                            float xx = cc * (1 - Math.abs(((nh % 360 + 360) % 360) / 60f % 2 - 1));
                            float cr, cg, cb;
                            float hp = ((nh % 360) + 360) % 360 / 60f;
                            if (hp < 1) { cr = cc; cg = xx; cb = 0; }
                            else if (hp < 2) { cr = xx; cg = cc; cb = 0; }
                            else if (hp < 3) { cr = 0; cg = cc; cb = xx; }
                            else if (hp < 4) { cr = 0; cg = xx; cb = cc; }
                            else if (hp < 5) { cr = xx; cg = 0; cb = cc; }
                            else { cr = cc; cg = 0; cb = xx; }
                            // m raises all three channels to the target lightness; with nl 0.5 and
                            // ns 1, cc is 1 and m is 0, so hue 120 gives pure green.
                            float m = nl - cc / 2f;
                            int nr = Math.round((cr + m) * 255);
                            int ng = Math.round((cg + m) * 255);
                            int nb = Math.round((cb + m) * 255);
                            // Rebuilt with the original alpha in the low byte.
                            c = (nr << 24) | (ng << 16) | (nb << 8) | a;
                        }
                        dest.drawPixel(x, y, c);
                    }
                }
                tex = TextureCache.cacheTexture(key, dest);
            }
            setTexture(tex);
        } else {
            // Plain sprites use the sheet's own texture.
            setTextureByName(sh.path);
        }

        // The animations are cut from whichever texture was just set, so they must be built after
        // the variant choice.
        final SpriteSheet frames = new SpriteSheet(texture, sh.width, sh.height);
        idle = createAnimation(frames, 6, true, sh.idleFrames);
        run = createAnimation(frames, 10, true, sh.moveFrames);
        attack = createAnimation(frames, 14, false, sh.attackFrames);
        // onAnimationComplete compares by identity, so only finishing this copy, not attack
        // itself, triggers its restart.
        attackDone = attack.copy();
        //drop trailing all-transparent frames; cached per sheet since the scan
        //reads the texture's alpha
        int[] hurtFrames = frameIndexCache.get(currentSheetName);
        if (hurtFrames == null) {
            int[] all = sh.hurtFrames;
            try {
                Gdx2DPixmap pixmap = TextureCache.loadAsset(sh.path).getData().pixmap;
                int pw = sh.width, ph = sh.height;
                int columns = Math.max(1, pixmap.getWidth() / pw);
                int end = all.length;
                // Walks back from the last hurt frame while more than one remains, stopping at the
                // first frame that has a pixel with alpha above 40. With frames {4, 5, 6} where
                // frame 6 is empty, end drops from 3 to 2 and the result is {4, 5}.
                scan: while (end > 1) {
                    int ax0 = (all[end - 1] % columns) * pw, ay0 = (all[end - 1] / columns) * ph;
                    for (int y = 0; y < ph; y++) {
                        if (ay0 + y >= pixmap.getHeight()) break;
                        for (int x = 0; x < pw; x++) {
                            if (ax0 + x >= pixmap.getWidth()) break;
                            if ((pixmap.getPixel(ax0 + x, ay0 + y) & 0xff) > 40) break scan;
                        }
                    }
                    end--;
                }
                hurtFrames = Arrays.copyOf(all, end);
            } catch (Exception e) {
                // If the asset cannot be read, the full list is kept and cached.
                hurtFrames = all;
            }
            // Cached by sheet name, so the scan runs once per name.
            frameIndexCache.put(currentSheetName, hurtFrames);
        }
        hurt = createAnimation(frames, 8, false, hurtFrames);

        boundAnimation = null;
        boundEndAnimation = null;
        if (sh.deathFrames != null) {
            // The death frames form a slow loop while bound and a faster one-shot ending.
            boundAnimation = createAnimation(frames, 4, true, sh.deathFrames);
            boundEndAnimation = createAnimation(frames, 10, false, sh.deathFrames);
        }

        // Set directly; callers pass an already computed scale.
        super.scale.x = drawScale;
        super.scale.y = drawScale;
        this.glowLevel = glow;
        playAnimation(idle, false);

        // Hats are cleared first, so a sprite that is reapplied and no longer meets a hat
        // condition loses its old hat.
        hatSprite = null;
        hatOffsets = null;
        // Crowned echoes and crowned sprites get no party hat.
        if (FestiveDays.isOnDate(3, 1)
                && !(isEcho && isBound)
                && !isCrowned) {
            hatOffsets = PartyHats.anchorsFor(currentSheet, currentSheetName);
            boolean large = isLarge;
            // Each sheet name maps to one of four hat colors; floorMod keeps the index
            // non-negative even for negative hash codes.
            int colorId = Math.floorMod(currentSheetName.hashCode(), 4);
            String hatKey = "party-hat:" + (large ? "large" : "small") + ":" + colorId;
            GLTexture hatTex;
            if (TextureCache.contains(hatKey)) {
                hatTex = TextureCache.get(hatKey);
            } else {
                String[] pattern = large ? PartyHats.LARGE_HAT_PATTERN : PartyHats.SMALL_HAT_PATTERN;
                Pixmap image = new Pixmap(pattern[0].length(), pattern.length, 7);
                image.setBlending(1);
                for (int y = 0; y < pattern.length; y++) {
                    for (int x = 0; x < pattern[y].length(); x++) {
                        char ch = pattern[y].charAt(x);
                        // Letters o, p, a and b map to colors, with a and b taken from the chosen
                        // color pair; each is stored with full alpha in the low byte, and
                        // unmatched characters become 0, which is transparent.
                        int c = ch == 'o' ? 0x28142a : ch == 'p' ? 0xffec78
                                : ch == 'a' ? PartyHats.HAT_COLORS[colorId][0]
                                : ch == 'b' ? PartyHats.HAT_COLORS[colorId][1]
                                : -1; //other chars stay transparent
                        image.drawPixel(x, y, c < 0 ? 0 : (c << 8) | 0xff);
                    }
                }
                hatTex = TextureCache.cacheTexture(hatKey, image);
            }
            hatSprite = new Sprite(hatTex);
            // Records the scale at hat creation for updateHatPosition.
            hatScale = drawScale;
        }
        // The party hat anchors at its bottom row; only the pumpkin below sets a fixed row.
        hatMode = -1;

        //halloween: skeleton sheets wear a pumpkin
        if (FestiveDays.isOnDate(9, 31)
                && (currentSheetName.contains("skeleton") || currentSheetName.equals("mobs/boss_bone_chieftain") || currentSheetName.equals("mobs/boss_tomb_archer"))) {
            // This runs after the party hat, so when both conditions hold, the pumpkin replaces
            // it.
            hatOffsets = PartyHats.anchorsFor(currentSheet, currentSheetName);
            boolean large = isLarge;
            String hatKey = "pumpkin:".concat(large ? "large" : "small");
            GLTexture hatTex;
            if (TextureCache.contains(hatKey)) {
                hatTex = TextureCache.get(hatKey);
            } else {
                String[] pattern = large ? PartyHats.HUGE_HAT_PATTERN : PartyHats.TINY_HAT_PATTERN;
                Pixmap image = new Pixmap(pattern[0].length(), pattern.length, 7);
                image.setBlending(1);
                for (int y = 0; y < pattern.length; y++) {
                    for (int x = 0; x < pattern[y].length(); x++) {
                        // a ch's position in this string picks the swatch; other characters
                        // stay transparent.
                        int idx = "soabde".indexOf(pattern[y].charAt(x));
                        image.drawPixel(x, y, idx < 0 ? 0 : (PartyHats.HAT_SWATCHES[idx] << 8) | 0xff);
                    }
                }
                hatTex = TextureCache.cacheTexture(hatKey, image);
            }
            hatSprite = new Sprite(hatTex);
            hatScale = drawScale;
            // Anchors the pumpkin at row 2 of its pattern instead of its bottom row.
            hatMode = 2;
        }
    }

    public final void updateFromChar(Char ch) {
        // A char with the ShadowBound buff counts as an echo, as do BossEcho and GateMasterEcho.
        isEcho = ch instanceof BossEcho || ch instanceof GateMasterEcho || ch.buff(ShadowBound.class) != null;
        ShadowBound bound = isEcho && ch != null ? ch.buff(ShadowBound.class) : null;
        // Only an echo whose ShadowBound buff is crowned becomes bound, which selects the crowned
        // echo texture.
        isBound = bound != null && bound.crowned;
        // Crowned applies only to GiantRats that are not echoes and that remember a target.
        isCrowned = !isEcho && ch instanceof GiantRat && ((GiantRat) ch).remembersTarget;
        isGolden = ch instanceof GateCreature && ((GateCreature) ch).golden;
        // isLarge selects the large hat patterns.
        isLarge = ch instanceof GateBoss || ch.properties().contains(Char.Property.BOSS);

        // The flags are set before any branch because every branch ends in applyTexture, which
        // reads them.
        if (ch instanceof GateBoss) {
            setBossAppearance((GateBoss) ch);
            return;
        }

        if (ch instanceof BossEcho) {
            BossEcho echo = (BossEcho) ch;
            // An echo whose def or sheet is missing falls through to the checks below.
            if (GateBossDefs.findDef(echo.echoDef) != null && BossSheets.getSheet(GateBossDefs.findDef(echo.echoDef).spritePath) != null) {
                GateBossDefs.Def def = GateBossDefs.findDef(echo.echoDef);
                applyTexture(def.spritePath, BossSheets.getSheet(def.spritePath), defScale(def, BossSheets.getSheet(def.spritePath)), 0);
                return;
            }
        }

        if (ch instanceof SheetMob) {
            SheetMob sm = (SheetMob) ch;
            String tn = sm.getTextureName();
            // tint must be set before applyTexture reads it to pick the tinted texture; the value
            // from getFrameCount is passed as the glow argument.
            this.tint = sm.getOverlayColors();
            applyTexture(tn, BossSheets.getSheet(tn), computeScale(tn, BossSheets.getSheet(tn), sm.getScale(), ch), sm.getFrameCount());
            // A nonzero tintColor adds a sprite tint at 0.5 strength on top of the texture.
            if (sm.tintColor() != 0) tint(0.5f, sm.tintColor());
            return;
        }

        // Other chars reuse the sheet given to setSheetScaled, rescaled for this ch's size class;
        // without such a sheet nothing changes.
        if (sheet != null) {
            applyTexture(sheetName, sheet, computeScale(sheetName, sheet, sheetScale, ch), 0);
        }
    }

    //centers on the opaque bounds of the idle frame instead of the full frame
    @Override
    public final float getOffsetX() {
        if (currentSheet == null) return super.getOffsetX();
        int[] bounds = getOpaqueBounds(currentSheet, currentSheetName);
        if (bounds.length < 4) return super.getOffsetX();
        // Center of the opaque box in frame pixels times the scale: width 10 starting at x 3 with
        // scale 2 gives 16, which is mirrored against the scaled width when flipped.
        float offset = (bounds[0] * 0.5f + bounds[2]) * super.scale.x;
        return flipX ? getScaledWidth() - offset : offset;
    }

    @Override
    public final void zap(final int cell) {
        super.zap(cell);
        // Captured now, so the callback acts on the char that was linked when the zap started.
        final Char ch = this.ch;

        MagicMissile.launch(parent, 11, this, cell, new Callback() {

            @Override
            public void call() {
                if (ch instanceof ZapListener) {
                    // the caster finishes its zap once, when the missile lands
                    ((ZapListener) ch).onZapComplete();
                } else if (ch instanceof Mob) {
                    ((Mob) ch).abortAction();
                }
            }
        });
    }

    @Override
    public void stopParticles() {
        // The emitter is stopped and released before the base cleanup; link creates a new one only
        // while the field is null.
        if (emitter != null) {
            emitter.emitting = false;
            emitter = null;
        }
        super.stopParticles();
    }

    public final void updateHatPosition() {
        // No hat is drawn over the crown frame, during the bound or hurt animation, while a queued
        // action is pending, or while the sprite is invisible.
        if (hatSprite == null || ch == null || crownApplied || boundActive) return;
        if (animation == hurt || queuedAction != null) return;
        if (animation == null || !isVisible()) return;
        //find the current frame's index within the sheet
        int columns = Math.max(1, texture.width / currentSheet.width);
        // region holds normalized texture coordinates, so multiplying by the texture size and
        // dividing by the frame size gives the row and column; frame 5 on a 4-column sheet is row
        // 1, column 1.
        int row = Math.round(region.top * texture.height / currentSheet.height);
        int col = Math.round(region.left * texture.width / currentSheet.width);
        int frame = row * columns + col;
        // Frames outside the anchor table draw no hat.
        if (frame < 0 || frame >= hatOffsets.length) return;
        int packed = hatOffsets[frame];
        if (packed < 0) return; //hatless frame

        float inv = 1f / hatScale;
        // The half-pixel shift centers the hat on its anchor column; when flipped, an anchor at x
        // 3 on a 16-wide frame becomes 12.5.
        float hx = (packed & 0xffff) + 0.5f;
        float hy = packed >>> 16;
        if (flipX) hx = currentSheet.width - hx;

        hatSprite.posX = posX;
        hatSprite.posY = posY;
        hatSprite.rotation = rotation;
        // Dividing by hatScale keeps the hat at its own pixel size while following later scale
        // changes; at an unchanged scale it draws at 1.
        hatSprite.scale.x = super.scale.x * inv;
        hatSprite.scale.y = super.scale.y * inv;
        float pivotX = Interpolator.pivotOffset(pivot.x, hx, inv, hatSprite.width / 2f);
        // hatMode -1 pins the hat's bottom row to the anchor; any other value pins that row.
        float pivotY = Interpolator.pivotOffset(pivot.y, hy, inv, hatMode < 0 ? hatSprite.height - 1f : hatMode);
        hatSprite.pivot.x = pivotX;
        hatSprite.pivot.y = pivotY;
        // The hat copies this sprite's color and view, so tints and fades apply to it as well.
        copyColorTo(hatSprite);
        hatSprite.view = this.getView();
        hatSprite.draw();
    }

    @Override
    public final void onAnimationComplete(Flipbook.Animation anim) {
        // Finishing either the attack copy or the bound ending restarts the animation before the
        // base handling runs.
        if (anim == attackDone || (anim != null && anim == boundEndAnimation)) {
            restartAnimation();
        }

        super.onAnimationComplete(anim);
    }

    @Override
    public final void restartAnimation() {
        // While bound, a restart resumes the bound loop instead of the default animation.
        if (boundActive) {
            playAnimation(boundAnimation, false);
            return;
        }

        super.restartAnimation();
    }

    @Override
    public final void onKill() {
        // Same emitter cleanup as stopParticles, done before the base kill handling.
        if (emitter != null) {
            emitter.emitting = false;
            emitter = null;
        }
        super.onKill();
    }

    @Override
    public final void link(Char ch) {
        // Appearance is set first, so the base link and the calls below see the final sheet and
        // animations.
        updateFromChar(ch);
        super.link(ch);

        // A lurking Lurker starts in the bound animation; without death frames this plays idle.
        if (ch instanceof Lurker && ((Lurker) ch).isLurking()) {
            playBoundAnimation(true);
        }

        // These run on every link, so relinking the same char calls them again.
        if (ch instanceof GateBoss) ((GateBoss) ch).onBossTurn();
        if (ch instanceof Mob) ((Mob) ch).onSpawn();

        //golden creatures trail gold dust
        if (isGolden && emitter == null) {
            emitter = createEmitter();
            if (emitter != null)
                emitter.start(Speck.factory(43, false), 0.6f, 0);
        }
    }

    @Override
    public final void updateVisuals() {
        super.updateVisuals();
        //the glow tint is only reapplied while no other color is set
        if (glowLevel != 0 && !isEcho && colorR == 1f && colorG == 1f && colorB == 1f) {
            setTintRgb(0.35f, glowLevel);
        }
        // The dust is hidden while bound or whenever the sprite itself is not drawable.
        if (emitter != null) {
            emitter.drawable = drawable && !boundActive;
        }
    }

    @Override
    public final float getSpriteWidth() {
        // Returns the width of the opaque part of the idle frame at the current scale, or the full
        // scaled width when the bounds are unavailable.
        if (currentSheet == null) return getScaledWidth();
        int[] b = getOpaqueBounds(currentSheet, currentSheetName);
        if (b.length < 4) return getScaledWidth();
        return b[0] * super.scale.x;
    }

    /** A char whose zap ends when the missile launched by zap() lands. */
    public interface ZapListener {
        /**
         * Called from the zap callback when the missile arrives; Mobs that do not implement this
         * get abortAction instead.
         */
        void onZapComplete();
    }
}
