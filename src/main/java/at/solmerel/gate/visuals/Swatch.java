/*
 * A sprite filled with one solid colour from TextureCache, sized independently of its texture.
 */
package at.solmerel.gate.visuals;

import at.solmerel.gate.visuals.backend.TextureCache;

public class Swatch extends Sprite {
    public Swatch(float width, float height, int color) {
        super(TextureCache.getOrCreateSolidColor(color));
        this.width = width;
        this.height = height;
    }

    public final void setColor(int color) {
        float width_old = this.width, height_old = this.height;
        // setTexture resets the size to the texture's, so the previous size is restored
        // afterwards.
        this.setTexture(TextureCache.getOrCreateSolidColor(color));
        this.width = width_old;
        this.height = height_old;
    }
}
