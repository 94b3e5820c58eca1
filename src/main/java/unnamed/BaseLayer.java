/*
 * Base for layers backed by a Pixmap of the configured size and format, which is filled once with
 * the background colour when the layer is built.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;

public abstract class BaseLayer {
    public PackedRegion region;
    public boolean dirty;
    public final Pixmap pixmap;

    public BaseLayer(LayerConfig config) {
        new ObjectMap();
        new ActionArray();
        pixmap = new Pixmap(config.width, config.height, config.format);
        pixmap.setBlending(1);
        // Color.rgba8888 packs the four float channels into one int in RGBA order, and fill() then
        // writes that value to every pixel.
        pixmap.color = Color.rgba8888(config.backgroundColor.r, config.backgroundColor.g, config.backgroundColor.b, config.backgroundColor.a);
        pixmap.fill();
    }
}
