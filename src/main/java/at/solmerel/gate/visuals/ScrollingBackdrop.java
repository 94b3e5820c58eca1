/*
 * A sprite whose region scrolls and zooms across its texture. scroll accumulates an offset and
 * optionally wraps it. updateUvs then turns the offset, zoom and size into a texture region, while
 * the sprite keeps its own size.
 */
package at.solmerel.gate.visuals;

import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

public class ScrollingBackdrop extends Sprite {
    public float zoom = 1;
    public boolean wrap = true;

    public float scrollX, scrollY;

    public ScrollingBackdrop(float width, float height, String fileName) {
        this(width, height, TextureCache.loadAsset(fileName));
    }

    public ScrollingBackdrop(float width, float height, GLTexture texture) {
        super(texture);
        texture.mipmapped = true;
        texture.markDirty(2);

        setSize(width, height);
        // Drawn with alphaBlend off, a flag QuadBatch groups its batches by.
        alphaBlend = false;
        updateUvs();
    }

    public final void updateUvs() {
        // Example: a 256-pixel texture, zoom 2, width 512 and scrollX 128 give u 0.25 and s 1, so
        // the region spans 0.25 to 1.25.
        float u = (scrollX / texture.width) / zoom;
        float v = (scrollY / texture.height) / zoom;
        float s = (width / texture.width) / zoom;
        float t = (height / texture.height) / zoom;

        setRegionSize(new RectF(u, v, u+s, v+t), width, height);
    }

    public final void scroll(float x, float y) {
        scrollX += x;
        scrollY += y;

        if (wrap) {
            // This keeps scroll within one zoomed texture length. Java % keeps the sign of the dividend,
            // so negative scroll stays in (-size, 0].
            scrollX %= texture.width * zoom;
            // With wrap on, scroll stays below one zoomed texture length, so u stays below 1; for
            // example, a 256 texture at zoom 2 wraps scrollX 600 to 88.
            scrollY %= texture.height * zoom;
        }

        updateUvs();
    }

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        // updateUvs reads the texture size, so it is skipped while no texture is set.
        if (texture != null) updateUvs();
    }

    public final void resize(float width, float height) {
        setSize(width, height);
    }
}
