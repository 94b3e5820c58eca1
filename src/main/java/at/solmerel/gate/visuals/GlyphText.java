/*
 * Draws one line of text as one Sprite per glyph. setText looks each character up in the Font's
 * charRects, adds a sprite for that region to layer and records its x offset in glyphOffsets, so
 * sprite i and offset i belong together. draw copies position, scale, colour and tint onto every
 * sprite before drawing the layer. When outline is set it first draws eight shifted dark copies.
 */
package at.solmerel.gate.visuals;

import at.solmerel.gate.utils.Rect;
import at.solmerel.gate.visuals.backend.GLTexture;

import java.util.ArrayList;
import java.util.HashMap;

public class GlyphText extends Visual {

	public final Layer layer = new Layer();
	public final ArrayList<Float> glyphOffsets = new ArrayList<>();

	public String text = "";
	public final float maxWidth = Float.MAX_VALUE;
	public boolean outline;

	public final Font font;

	public GlyphText( Font font ) {
		this.font = font;
	}

	public GlyphText( String text, Font font ) {
		this.font = font;
		setText( text );
	}

	public static final float[][] OUTLINE_OFFSETS = {
			{-1, 0}, {1, 0}, {0, -1}, {0, 1},
			{-1, -1}, {1, 1}, {-1, 1}, {1, -1}
	};

	public final void setText( String txt ) {
		if (txt == null) {
			txt = "";
		}
		// Unchanged text returns early, so sprites are rebuilt only when the string differs; null
		// counts as "".
		if (txt.equals( text )) {
			return;
		}
		text = txt;

		layer.clear();
		glyphOffsets.clear();

		float maxX = 0, cx = 0;

		for( int i = 0; i < text.length(); i++ ) {
			char ch = text.charAt( i );
			Rect glyphRect = font.charRects.get( ch );
			// Characters without a glyph fall back to '?'. A space never gets a sprite; it
			// advances cx by half the line height, at least 2, so lineHeight 9 gives 4 through
			// integer division. If '?' is also missing, the character is skipped without any
			// advance.
			if (glyphRect == null && !(ch == ' ')) {
				glyphRect = font.charRects.get( '?' );
			}

			if (glyphRect == null) {
				if (text.charAt( i ) == ' ') {
					cx += Math.max( 2, font.lineHeight / 2 );
					maxX = Math.max( maxX, cx );
				}
				continue;
			}

			Sprite spr = new Sprite( font.texture );
			layer.add( spr );
			spr.setRegionSize( font.texture.normalizeRect(
					glyphRect.left, glyphRect.top, glyphRect.right, glyphRect.bottom),
					glyphRect.width(), glyphRect.height()
			);

			glyphOffsets.add( cx );

			cx += glyphRect.width();
			maxX = Math.max( maxX, cx );
		}

		// Width is the furthest x reached, capped by maxWidth; height is the font's line height.
		width = Math.min( maxX, maxWidth );
		height = font.lineHeight;
	}

	@Override
	public final void draw() {
		super.draw();

		ArrayList<Node> glyphs = layer.children;

		for( int i = 0; i < glyphs.size() && i < glyphOffsets.size(); i++ ) {
			Node n = glyphs.get( i );
			if (!(n instanceof Sprite)) {
				continue;
			}
			Sprite s = (Sprite) n;
			s.view = getView();
			// Offsets are multiplied by scale.x, so glyph spacing grows with the text's scale.
			s.posX = posX + glyphOffsets.get( i ) * scale.x;
			s.posY = posY;
			s.scale.x = scale.x;
			s.scale.y = scale.y;
			s.colorR = colorR;
			s.colorG = colorG;
			s.colorB = colorB;
			s.alpha = alpha;
			s.tintR = tintR;
			s.tintG = tintG;
			s.tintB = tintB;
			s.tintAlpha = tintAlpha;
		}
		if (outline) {
			// Each offset draws the whole layer once, shifted by one scaled unit, with colour and
			// tint zeroed at 85% of the alpha, and positions are restored after each pass. Colours
			// are restored only after all eight passes, so the final layer.draw shows the normal
			// colours on top.
			for( float[] o : OUTLINE_OFFSETS ) {
				for( int i = 0; i < glyphs.size() && i < glyphOffsets.size(); i++ ) {
					if (glyphs.get( i ) instanceof Sprite) {
						Sprite s = (Sprite) glyphs.get( i );
						s.posX += o[0] * scale.x;
						s.posY += o[1] * scale.y;
						s.colorR = s.colorG = s.colorB = 0f;
						s.tintR = s.tintG = s.tintB = 0f;
						s.alpha = alpha * 0.85f;
					}
				}
				layer.draw();
				for( int i = 0; i < glyphs.size() && i < glyphOffsets.size(); i++ ) {
					if (glyphs.get( i ) instanceof Sprite) {
						Sprite s = (Sprite) glyphs.get( i );
						s.posX = posX + glyphOffsets.get( i ) * scale.x;
						s.posY = posY;
					}
				}
			}
			for( Node n : glyphs ) {
				if (n instanceof Sprite) {
					Sprite s = (Sprite) n;
					s.colorR = colorR;
					s.colorG = colorG;
					s.colorB = colorB;
					s.alpha = alpha;
					s.tintR = tintR;
					s.tintG = tintG;
					s.tintB = tintB;
					s.tintAlpha = tintAlpha;
				}
			}
		}
		layer.draw();
	}

	@Override
	public final void update() {
		super.update();
		layer.update();
	}

	public static class Font {
		public final GLTexture texture;
		public int lineHeight;
		public final HashMap<Character, Rect> charRects = new HashMap<>();

		public Font( GLTexture texture, int height ) {
			this.texture = texture;
			this.lineHeight = height;
		}
	}
}
