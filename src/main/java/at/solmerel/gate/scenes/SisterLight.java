/*
 * Draws a small pixel-art light: a 12-by-13 texture built from a character chart and palette,
 * scaled up by size, with a glow five times that size added after it. The texture is built once
 * and stored in the texture cache under a fixed key. Later instances of any size reuse it and only
 * change the sprite scale. The glow turns premultiplied blending on around its own draw and off
 * afterwards, so the mode does not carry over to other visuals.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.visuals.Glow;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.backend.BlendMode;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import unnamed.Pixmap;

/**
 * A small pixel-art light with a glow around it.
 */
class SisterLight extends Layer {

    //the chart: each letter takes the palette entry at its index in "orRcwlgdk", '.' stays transparent
    public static final String[] rows = {
            "........ooo.",
            ".....oo.oco.",
            "....orrooco.",
            "...orRRroco.",
            "..orRRRrrro.",
            ".orRRRRrrrro",
            "orrrrrrrrrro",
            ".owwwwwwwwo.",
            ".owlllwdddo.",
            ".owlglwdddo.",
            ".owlllwddko.",
            ".owwwwwdddo.",
            ".oooooooooo."
    };

    //RGB colours of the chart letters, in "orRcwlgdk" order
    public static final int[] palette = {
            0x08020A,
            0x4E1E34,
            0x6E2E46,
            0x341626,
            0x341626,
            0xFFC860,
            0xFFE9A8,
            0x180710,
            0x6A3A2A
    };

    public final Glow glow;
    public final Sprite sprite;
    public final int size;

    public SisterLight(int size) {
        this.size = size;

        //the glow draws with its own blend mode
        glow = new Glow(size * 5, 0.35f, 0xFFB050) {
            @Override
            public void draw() {
                BlendMode.enablePremultiplied();
                super.draw();
                BlendMode.disablePremultiplied();
            }
        };

        GLTexture tex;
        if (TextureCache.containsKey("sister_light")) {
            tex = TextureCache.get("sister_light");
        } else {
            // Width comes from the first row, which is 12 characters. The height 13 must match the
            // number of rows, and no row may be longer than the first.
            int w = rows[0].length();
            Pixmap p = new Pixmap(w, 13, 7);
            p.setBlending(1);
            for (int y = 0; y < 13; y++)
                for (int x = 0; x < rows[y].length(); x++) {
                    // Characters outside the letter string, such as '.', give index -1 and a zero,
                    // fully transparent pixel.
                    int id = "orRcwlgdk".indexOf(rows[y].charAt(x));
                    // Shifts the RGB entry up one byte and adds full alpha, so 0xFFC860 becomes
                    // 0xFFC860FF.
                    p.drawPixel(x, y, id < 0 ? 0 : (palette[id] << 8) | 0xFF);
                }
            tex = TextureCache.cacheTexture("sister_light", p);
        }

        sprite = new Sprite(tex);
        sprite.scale.x = size;
        sprite.scale.y = size;

        add(sprite);
        add(glow);
    }
}
