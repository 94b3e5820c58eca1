package unnamed;

import com.badlogic.gdx.graphics.Color;

/** Size, pixel format and background colour of a BaseLayer's pixmap. */
public final class LayerConfig {
	public int width;
	public int height;
	public int format;
	public final Color backgroundColor = new Color(0, 0, 0, 0);
}
