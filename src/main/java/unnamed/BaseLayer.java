package unnamed;

import com.badlogic.gdx.graphics.Color;

public abstract class BaseLayer {
    public ye region;
    public boolean dirty;
    public final te pixmap;

    public BaseLayer(LayerConfig config) {
        new ObjectMap2();
        new ActionArray();
        pixmap = new te(config.width, config.height, config.format);
        pixmap.F(1);
        pixmap.c = Color.rgba8888(config.backgroundColor.r, config.backgroundColor.g, config.backgroundColor.b, config.backgroundColor.a);
        pixmap.z();
    }
}
