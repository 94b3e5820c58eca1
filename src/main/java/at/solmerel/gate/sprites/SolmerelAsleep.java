/*
 * Holds the sleeping Solmerel's seat sprite and a four-row pattern. Chair cuts the top-left 16 by
 * 24 pixels of the solmerel sheet. It clears the top four rows and every pixel matching a sampled
 * key colour, then paints two bands in colours sampled from the same sheet.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import unnamed.Pixmap;

public final class SolmerelAsleep {
    /**
     * A still seat image built once and cached under "solmerel-chair". Later chairs reuse that
     * cached texture.
     */
    public static class Chair extends MobSprite {
        public Chair() {
            GLTexture texture;
            // Because of this check, the sheet is read only while no texture is stored under that
            // key.
            if (TextureCache.containsKey("solmerel-chair")) {
                texture = TextureCache.get("solmerel-chair");
            } else {
                Pixmap source = TextureCache.loadAsset("sprites/mobs/solmerel.png").getData();
                int bandGreen = source.pixmap.getPixel(5,1);
                int bandGold  = source.pixmap.getPixel(4,6);
                int keyColor  = source.pixmap.getPixel(2,11);
                Pixmap pixmap = new Pixmap(16, 24, 7);
                pixmap.setBlending(1);
                for (int y = 0; y < 24; y++)
                    for (int x = 0; x < 16; x++) {
                        int c = source.pixmap.getPixel(x, y);
                        // Rows 0 to 3 are blanked, and pixels equal to the key colour become 0 in
                        // any row.
                        if (y < 4 || c == keyColor) c = 0;
                        pixmap.drawPixel(x, y, c);
                    }
                // The green band covers x 4 to 11 on row 4 and the gold band covers x 5 to 10 on
                // row 5, drawn over what was copied there.
                for (int x = 4; x < 12; x++) pixmap.drawPixel(x, 4, bandGreen);
                for (int x = 5; x < 11; x++) pixmap.drawPixel(x, 5, bandGold);
                texture = TextureCache.cacheTexture("solmerel-chair", pixmap);
            }
            setTexture(texture);
            // One 16 by 24 frame is shared by every animation slot, so any animation the sprite
            // plays shows the same still seat.
            Flipbook.Animation seat = new Flipbook.Animation(1.0F, true);
            seat.frames = new RectF[]{this.texture.normalizeRect(0.0F, 0.0F, 16.0F, 24.0F)};
            die = seat;
            run = seat;
            attack = seat;
            zap = seat;
            idle = seat;
            playAnimation(run, false);
        }
    }

    /**
     * Four rows of eight characters each.
     */
    public static final String[] SLEEP_PATTERN =
            new String[]{"abddddba", "abLddLba", ".adddda.", ".adddda."};

    private SolmerelAsleep() {}
}
