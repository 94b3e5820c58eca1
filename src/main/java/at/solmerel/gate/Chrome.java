/*
 * Draws UI chrome pixel by pixel into Pixmaps and stores each result in TextureCache, so later
 * calls with the same key reuse the texture and only wrap it in a new Sprite or Panel9. makeDisc
 * keys its textures by size and colour and uses isInsideCircle both to choose disc pixels and to
 * pick out the rim. getPanel gives each Kind a margin and two colours for makePanel, except TAG,
 * which is shaded by hand.
 */
package at.solmerel.gate;

import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import unnamed.Pixmap;

/** Shared UI chrome: 9-slice panels and discs drawn in code and kept in the texture cache. */
public class Chrome {

    /**
     * Each Kind is also the TextureCache key for its panel, so kinds with identical settings, such
     * as RED_BUTTON and GRAY_BUTTON_TR, still get separate textures.
     */
    public enum Kind {
        TOAST,
        TOAST_TR,
        TEXT_FIELD,
        WINDOW,
        RED_BUTTON,
        GRAY_BUTTON_TR,
        CARD,
        TAB,
        TAB_DARK,
        TAG,
        BLANK
    }

    /** A disc [size] pixels across, filled with [color] inside a one-pixel rim. */
    public static Sprite makeDisc(int size, final int color) {
        // Size and colour are both in the key, so discs that differ in either are drawn and cached
        // separately.
        String key = "chrome_disc:" + size + ":" + color;
        GLTexture tx = TextureCache.get(key);
        if (tx == null) {
            Pixmap pixmap = new Pixmap(size, size, 7);
            pixmap.setBlending(1);

            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {

                    if (isInsideCircle(x, y, size)) {

                        // pixels with all four neighbours inside take the colour, the others form the rim
                        if (isInsideCircle(x - 1, y, size) && isInsideCircle(x + 1, y, size) && isInsideCircle(x, y - 1, size) && isInsideCircle(x, y + 1, size)) {
                            pixmap.drawPixel(x, y, color);
                        } else {
                            pixmap.drawPixel(x, y, 0x5B6468FF);
                        }

                    }
                }
            }

            tx = TextureCache.cacheTexture(key, pixmap);
        }
        return new Sprite(tx);
    }

    /**
     * Tests the pixel centre (x+0.5, y+0.5) against a circle of radius size/2 centred in the
     * square. For size 4 the centre is 2: pixel (0,0) gives 1.5²+1.5²=4.5>4, so it is outside,
     * while (0,1) gives 2.5≤4, so it is inside. Coordinates beyond 0..size-1 simply come out as
     * outside, which lets makeDisc probe neighbours past the edge.
     */
    public static boolean isInsideCircle(int x, int y, int size) {
        float centre = size / 2F;
        float dx = (x + 0.5F) - centre;
        float dy = (y + 0.5F) - centre;

        return (dx * dx) + (dy * dy) <= centre * centre;
    }

    /** The 9-slice panel for [kind], drawn once and then taken from the texture cache. */
    public static Panel9 getPanel(Kind kind) {
        switch (kind) {
            case TOAST:
                return makePanel(kind, 4, 0x15191BFF, 0x5B6468FF);
            case TOAST_TR:
                return makePanel(kind, 4, 0x15191BD7, 0x5B6468FF);
            case TEXT_FIELD:
                return makePanel(kind, 4, 0x0B0D0EFF, 0x5B6468FF);
            case WINDOW:
                return makePanel(kind, 6, 0x15191BFF, 0x5B6468FF);
            case RED_BUTTON:
            case GRAY_BUTTON_TR:
                return makePanel(kind, 4, 0x252B2DFF, 0x5B6468FF);
            case CARD:
            case TAB:
                return makePanel(kind, 1, 0x252B2DFF, 0x5B6468FF);
            case TAB_DARK:
                return makePanel(kind, 1, 0x101314FF, 0x3A4144FF);
            case TAG: {
                GLTexture texture = TextureCache.get(kind);
                if (texture == null) {
                    Pixmap pixmap = new Pixmap(11, 11, 7);
                    pixmap.setBlending(1);

                    for (int y = 0; y < 11; y++) {
                        for (int x = 0; x < 11; x++) {
                            // This is the distance from the pixel to the 3x3 centre block, columns
                            // and rows 4 to 6. For (0,5) the distance is 4, so the pixel is kept
                            // and counts as edge. For (0,0) it is about 5.66, so the pixel is
                            // skipped, which rounds the corners.
                            float distance = (float) Math.sqrt((Math.max(0, Math.abs(x - 5) - 1) * Math.max(0, Math.abs(x - 5) - 1)) + (Math.max(0, Math.abs(y - 5) - 1) * Math.max(0, Math.abs(y - 5) - 1)));
                            if (distance > 4.4F) {

                                continue;
                            }
                            boolean edge = distance > 3.4F;
                            boolean toTop = y == 1;
                            boolean fromBottom = y >= 8;

                            int rgb;

                            if (edge) {
                                // rim, darker along the bottom rows
                                rgb = fromBottom ? 0xC4C4C4FF : 0xF0F0F0FF;
                            } else if (toTop) {
                                // highlight on the second row
                                rgb = 0xDCDCDCFF;
                            } else {
                                // body, darker along the bottom rows
                                rgb = fromBottom ? 0xA6A6A6FF : 0xC8C8C8FF;
                            }

                            pixmap.drawPixel(x, y, rgb);
                        }
                    }

                    texture = TextureCache.cacheTexture(kind, pixmap);
                }

                // Margin 5 on each side of the 11-pixel tag leaves one middle pixel, the same
                // 2*margin+1 layout that makePanel builds.
                return new Panel9(texture, 5);
            }
            case BLANK:
                return makePanel(kind, 0, 0, 0);
        }

        return null;
    }

    public static Panel9 makePanel(final Kind kind, final int margin, final int color, int outline) {
        GLTexture texture = TextureCache.get(kind);

        // On a cache hit nothing is drawn, so the colours given on later calls for an already
        // cached kind have no effect.
        if (texture == null) {
            // The square has margin pixels on each side plus one middle pixel, so margin 4 gives
            // 9x9, and BLANK's margin 0 gives a single pixel.
            final int size = 2 * margin + 1;

            Pixmap pixmap = new Pixmap(size, size, 7);
            pixmap.setBlending(1);
            pixmap.color = color;
            pixmap.fill();

            // With margin 0 no outline is drawn, so the pixel keeps the fill colour. Otherwise
            // drawRect over the full size draws the one-pixel border.
            if (margin > 0) {
                pixmap.color = outline;
                pixmap.pixmap.drawRect(0, 0, size, size, outline);
            }

            texture = TextureCache.cacheTexture(kind, pixmap);
        }
        return new Panel9(texture, margin);
    }
}
