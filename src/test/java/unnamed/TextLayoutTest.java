package unnamed;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;

/** Text measuring and glyph quads, as every label's size and drawing rest on them. */
public class TextLayoutTest {

	private FreeTypeBitmapFont font;
	private FreeTypeBitmapFontData data;

	private static Glyph glyph(char ch, int width, int xoffset, int xadvance) {
		Glyph g = new Glyph();
		g.id = ch;
		g.width = width;
		g.height = 12;
		g.xoffset = xoffset;
		g.xadvance = xadvance;
		return g;
	}

	@Before
	public void setUp() {
		data = new FreeTypeBitmapFontData();
		Array regions = new Array();
		regions.add(new TextureRegionData());
		font = new FreeTypeBitmapFont(data, regions);
		data.capHeight = 15;
		data.down = -20;
		Glyph a = glyph('A', 10, 1, 12);
		a.setKerning('B', -2);
		data.setGlyph('A', a);
		data.setGlyph('B', glyph('B', 8, 0, 9));
	}

	@Test
	public void lineWidthCoversKerningAndLastGlyphEdge() {
		TextLayout layout = new TextLayout();
		layout.setText(font, "AB");
		// starts at -xoffset(A), steps xadvance(A) + kerning(A, B), ends at B's right edge
		assertEquals(17f, layout.width, 0f);
		assertEquals(15f, layout.height, 0f);
		assertEquals(2, layout.glyphCount);
	}

	@Test
	public void linesStackDownAndCarriageReturnsAddNothing() {
		TextLayout layout = new TextLayout();
		layout.setText(font, "A\r\nB");
		assertEquals(2, layout.runs.size);
		assertEquals(-20f, ((TextRun) layout.runs.get(1)).y, 0f);
		assertEquals(10f, layout.width, 0f);
		assertEquals(35f, layout.height, 0f);

		layout.setText(font, "A\n\nB");
		// the blank line still takes a line's height
		assertEquals(55f, layout.height, 0f);
	}

	@Test
	public void unknownCharactersUseTheMissingGlyphOrNothing() {
		TextLayout layout = new TextLayout();
		layout.setText(font, "AZ");
		assertEquals(1, layout.glyphCount);
		assertEquals(10f, layout.width, 0f);

		data.missingGlyph = data.getGlyph('B');
		layout.setText(font, "AZ");
		assertEquals(2, layout.glyphCount);
	}

	@Test
	public void emptyTextHasOnlyTheCapHeight() {
		TextLayout layout = new TextLayout();
		layout.setText(font, "");
		assertEquals(0, layout.runs.size);
		assertEquals(0f, layout.width, 0f);
		assertEquals(15f, layout.height, 0f);
	}

	@Test
	public void cacheWritesOneQuadPerGlyphAtItsPenPosition() {
		TextLayout layout = new TextLayout();
		layout.setText(font, "AB");
		FontCache cache = new FontCache(font);
		cache.addText(layout, 100f, 50f);
		assertEquals(40, cache.vertexCounts[0]);
		float[] v = cache.vertices[0];
		// A's pen is at 100 - 1, its quad starts xoffset 1 later; B's pen 10 on, xoffset 0
		assertEquals(100f, v[0], 0f);
		assertEquals(50f, v[1], 0f);
		assertEquals(Color.WHITE.toFloatBits(), v[2], 0f);
		// corners in the order (x1, y1), (x1, y2), (x2, y2), (x2, y1)
		assertEquals(62f, v[6], 0f);
		assertEquals(110f, v[10], 0f);
		assertEquals(109f, v[20], 0f);

		cache.clear();
		assertEquals(0, cache.vertexCounts[0]);
	}
}
