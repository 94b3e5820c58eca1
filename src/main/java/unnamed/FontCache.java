/*
 * Turns laid-out text into per-page quad arrays: addText walks each run's glyphs, switching colour
 * where colour runs start, and addGlyph appends 20 floats to the glyph's page, growing that page's
 * array when full. clear() only resets counts, so the arrays are reused across refills.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.utils.NumberUtils;

/**
 * The quads of laid-out text, kept per font page: 5 floats a vertex (x, y, colour, u, v), 4
 * vertices a glyph. vertexCounts holds the floats used on each page.
 */
public final class FontCache {

	public final FreeTypeBitmapFont font;
	public final Color color = new Color(1, 1, 1, 1);
	public float[][] vertices;
	public int[] vertexCounts;

	public FontCache(FreeTypeBitmapFont font) {
		this.font = font;
		int pages = font.data.size;
		vertices = new float[pages][];
		vertexCounts = new int[pages];
		for (int i = 0; i < pages; i++) {
			vertices[i] = new float[0];
		}
	}

	/**
	 * Arrays keep their size and old floats; only the counts say how much of each is valid.
	 */
	public void clear() {
		for (int i = 0; i < vertexCounts.length; i++) {
			vertexCounts[i] = 0;
		}
	}

	/** Adds the glyphs of layout with its top left at x, y. */
	public void addText(TextLayout layout, float x, float y) {
		// pages may have been added since the cache was made
		int pages = font.data.size;
		if (pages > vertexCounts.length) {
			float[][] grownVertices = new float[pages][];
			int[] grownCounts = new int[pages];
			System.arraycopy(vertices, 0, grownVertices, 0, vertices.length);
			System.arraycopy(vertexCounts, 0, grownCounts, 0, vertexCounts.length);
			for (int i = vertices.length; i < pages; i++) {
				grownVertices[i] = new float[0];
			}
			vertices = grownVertices;
			vertexCounts = grownCounts;
		}
		float colorBits = color.toFloatBits();
		int[] colorRuns = layout.colorRuns.items;
		int colorRunSize = layout.colorRuns.size;
		int colorIndex = 0;
		// With no colour runs, -1 never matches a glyph index, so every glyph keeps the cache's
		// own colour.
		int nextColorStart = colorRunSize > 0 ? colorRuns[0] : -1;
		int glyphIndex = 0;
		for (int r = 0; r < layout.runs.size; r++) {
			TextRun run = (TextRun) layout.runs.get(r);
			float[] advances = run.advances.items;
			float gx = x + run.x;
			float gy = y + run.y;
			for (int i = 0; i < run.glyphs.size; i++, glyphIndex++) {
				// colour runs are (first glyph, colour bits) pairs
				while (glyphIndex == nextColorStart) {
					// A while, not an if, so several runs starting on one glyph leave the last
					// colour; runs [0, red, 3, blue] colour glyphs 0 to 2 red, then the rest blue.
					colorBits = NumberUtils.intToFloatColor(colorRuns[colorIndex + 1]);
					colorIndex += 2;
					nextColorStart = colorIndex < colorRunSize ? colorRuns[colorIndex] : -1;
				}
				// The advance is added before placing, so glyph i sits after advances 0 through i
				// of its run.
				gx += advances[i];
				addGlyph((Glyph) run.glyphs.get(i), gx, gy, colorBits);
			}
		}
	}

	public void addGlyph(Glyph glyph, float x, float y, float colorBits) {
		float scaleX = font.generator.scaleX;
		float scaleY = font.generator.scaleY;
		float x1 = x + glyph.xoffset * scaleX;
		float y1 = y + glyph.yoffset * scaleY;
		float x2 = x1 + glyph.width * scaleX;
		float y2 = y1 + glyph.height * scaleY;
		int page = glyph.page;
		int count = vertexCounts[page];
		float[] v = vertices[page];
		// A glyph needs 20 floats; growth is to at least double, so a full 40-float array grows to
		// 80 and an empty one to 20.
		if (v.length < count + 20) {
			float[] grown = new float[Math.max(count + 20, v.length * 2)];
			System.arraycopy(v, 0, grown, 0, count);
			vertices[page] = v = grown;
		}
		// Corners go (x1,y1), (x1,y2), (x2,y2), (x2,y1), each with the matching texture corner.
		v[count++] = x1; v[count++] = y1; v[count++] = colorBits; v[count++] = glyph.u; v[count++] = glyph.v;
		v[count++] = x1; v[count++] = y2; v[count++] = colorBits; v[count++] = glyph.u; v[count++] = glyph.v2;
		v[count++] = x2; v[count++] = y2; v[count++] = colorBits; v[count++] = glyph.u2; v[count++] = glyph.v2;
		v[count++] = x2; v[count++] = y1; v[count++] = colorBits; v[count++] = glyph.u2; v[count++] = glyph.v;
		vertexCounts[page] = count;
	}
}
