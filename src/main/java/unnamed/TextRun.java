package unnamed;

import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool.Poolable;

/**
 * One line of laid-out glyphs. advances holds one entry more than glyphs: the offset before the
 * first glyph, then the step after each glyph.
 */
public final class TextRun implements Poolable {

	public final ActionArray glyphs = new ActionArray();
	public final FloatArray advances = new FloatArray();
	public float x;
	public float y;
	public float width;

	@Override
	public void reset() {
		glyphs.clear();
		advances.clear();
		x = 0;
		y = 0;
		width = 0;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(glyphs.size + 32);
		for (int i = 0; i < glyphs.size; i++) {
			builder.append((char) ((com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph) glyphs.get(i)).id);
		}
		builder.append(", ").append(x).append(", ").append(y).append(", ").append(width);
		return builder.toString();
	}
}
