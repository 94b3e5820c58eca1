package at.solmerel.gate.sprites;

import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.ColorComparator;
import unnamed.Pixmap;

/**
 * Recolors textures into a fixed palette and stamps a small two-row label onto sprite cells.
 */
public class EchoTextures {

	/** Body shades, darkest first; assigned by cumulative pixel frequency. */
	public static final int[] levelColors = {
			0x160b24, 0x221236, 0x301c4a, 0x402860, 0x523676
	};

	/** Shades for rare, bright, saturated colors (index 0 is never picked). */
	public static final int[] highlightColors = {
			0x6a1aff, 0xa070ff, 0xc8a0ff, 0xf0e6ff
	};
	/**
	 * Label stamped by {@link #drawLabel}: 'p', 'g' and 'b' select a color, '.' is left untouched.
	 */
	public static final String[] labelRows = {
			"p.p.p",
			"bbgbb"
	};

	/**
	 * Pixels are RGBA with alpha in the low byte. Anything outside the w×h grid counts as blank,
	 * so callers may probe neighbours past the border.
	 */
	public static boolean isBlank( int[] p, int w, int h, int x, int y ) {
		return x < 0 || y < 0 || x >= w || y >= h || (p[y * w + x] & 0xFF) == 0;
	}

	// True if (x, y) is empty, or is an outline pixel that borders an empty one.
	public static boolean isExposedOutline( int[] orig, int[] recolored, int w, int h, int x, int y ) {
		// Only pixels already recolored to the outline shade go on to check their four neighbours.
		// Otherwise the result is just whether this pixel is blank.
		if (isBlank( orig, w, h, x, y ) || recolored[y * w + x] >>> 8 != 0x07030d)
			return isBlank( orig, w, h, x, y );

		return isBlank( orig, w, h, x - 1, y ) || isBlank( orig, w, h, x + 1, y )
				|| isBlank( orig, w, h, x, y - 1 ) || isBlank( orig, w, h, x, y + 1 );
	}

	/** Recolored copy of an asset's texture, cached under "echo:" + asset. */
	public static GLTexture echoTexture( String asset ) {
		String key = "echo:".concat( asset );
		if (TextureCache.contains( key )) {
			return TextureCache.get( key );
		}
		// On a miss the recolored pixmap is built once and stored under the prefixed key. Later
		// calls get the cached texture.
		return TextureCache.create( key, recolorPixmap( TextureCache.load( asset ).getPixmap() ) );
	}

	public static Pixmap recolorPixmap( Pixmap p ) {
		Gdx2DPixmap gp = p.pixmap;
		int w = gp.getWidth(), h = gp.getHeight();
		int[] bufP = new int[w * h];
		HashMap<Integer,Integer> freqs = new HashMap<>();
		int total = 0;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int c = p.pixmap.getPixel( x, y );
				bufP[w * y + x] = c;
				// Fully transparent pixels are neither counted nor recolored. So total is the
				// number of pixels with nonzero alpha.
				if ((c & 0xFF) != 0) {
					// The key drops alpha, so one RGB at different alphas shares a single entry
					// and a single replacement.
					Integer rgb = Integer.valueOf( c >>> 8 );
					Integer count = freqs.get( rgb );
					freqs.put( rgb, count == null ? 1 : count + 1 );
					total++;
				}
			}

		// Rare, bright, saturated colors become highlights, near-black ones the outline color;
		// the rest are spread over levelColors in sorted order, weighted by pixel count.
		HashMap<Integer,Integer> toNew = new HashMap<>();
		ArrayList<Integer> levels = new ArrayList<>();
		for (Map.Entry<Integer,Integer> e : freqs.entrySet()) {
			int c = e.getKey();
			int rr = (c >> 16) & 0xFF, gg = (c >> 8) & 0xFF, bb = c & 0xFF;
			float mx = Math.max( rr, Math.max( gg, bb ) ) / 255f;
			int cMx = Math.max( rr, Math.max( gg, bb ) );
			float sat = cMx == 0 ? 0 : (cMx - Math.min( rr, Math.min( gg, bb ) )) / (float) cMx;
			// Example: with 1000 visible pixels, a color needs fewer than 40 of them, saturation
			// above 0.45 and a max channel above 0.75.
			boolean emitter = sat > .45f && mx > .75f && e.getValue() < total * .04f;
			if (emitter) {
				// The index is 1 to 3, which is why highlightColors[0] is never used.
				int high = mx > .97f || luma( c ) > .7f ? 3 : mx > .84f ? 2 : 1;
				toNew.put( e.getKey(), highlightColors[high] );
			} else if (luma( c ) < .11f) {
				toNew.put( e.getKey(), 0x07030d );
			} else {
				levels.add( e.getKey() );
			}
		}
		// This order decides which colors land in the darker or lighter shades.
		Collections.sort( levels, new ColorComparator( 1 ) );
		long sum = 0, nextSum = 0;
		for (Integer c : levels) {
			sum += freqs.get( c );
		}
		for (Integer c : levels) {
			int freq = freqs.get( c );
			// Each color takes the shade at the midpoint of its cumulative share. For example, sum
			// 100, nextSum 40, freq 20 gives 2.5, so index 2. The result is clamped to index 4.
			toNew.put( c, levelColors[Math.min( 4, (int) ((nextSum + .5f * freq) / Math.max( 1, sum ) * 5) )] );
			nextSum += freq;
		}

		// ---- Re-color ----
		int[] bufI = new int[w * h];
		for (int i = 0; i < bufI.length; i++) {
			int c = bufP[i];
			int a = c & 0xFF;
			// Every visible RGB was mapped above, so this lookup never returns null.
			bufI[i] = a == 0 ? 0 : (toNew.get( Integer.valueOf( c >>> 8 ) ) << 8 | a);
		}

		// Body pixels with an empty pixel or exposed outline above or to the left get the edge color.
		ArrayList<Integer> markedEdges = new ArrayList<>();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int i = w * y + x;
				if ((bufI[i] & 0xFF) == 0) continue;
				int c = bufI[i] >>> 8;
				boolean likelyNavy = false;
				// Only body shades qualify. Highlights, outline and edge pixels never get edged.
				for (int t = 0; t < 5; t++)
					likelyNavy |= levelColors[t] == c;
				if (likelyNavy && (isExposedOutline( bufP, bufI, w, h, x, y - 1 )
						|| isExposedOutline( bufP, bufI, w, h, x - 1, y ))) {
					markedEdges.add( Integer.valueOf( i ) );
				}
			}
		// Applied after the scan, so detection reads only the palette recolor.
		for (int i : markedEdges) {
			bufI[i] = (bufI[i] & 0xFF) | 0x7658A800;
		}

		Pixmap pOut = new Pixmap( w, h, 7 );
		pOut.setBlending( 1 );
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				pOut.drawPixel( x, y, bufI[y * w + x] );
		return pOut;
	}

	/**
	 * Stamps {@link #labelRows} into every {@code cw×ch} cell, centered over the topmost opaque
	 * pixels of the cell's right half and two rows above them. Cells whose right half is empty
	 * are left alone.
	 */
	public static void drawLabel( Pixmap p, int cw, int ch ) {
		Gdx2DPixmap gp = p.pixmap;
		int w = gp.getWidth(), h = gp.getHeight();
		int[] buf = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				buf[y * w + x] = gp.getPixel( x, y );

		for (int y = 0; y + ch <= h; y += ch) {
			for (int x = 0; x + cw <= w; x += cw) {
				int y0 = -1, cx0 = 0, cx1 = 0;
				// Stops at the first row of the cell with an opaque pixel in its right half. cx0
				// and cx1 are that row's first and last opaque columns.
				for (int by = 0; by < ch && y0 < 0; by++)
					for (int bx = cw / 2; bx < cw; bx++)
						if ((buf[(y + by) * w + x + bx] & 0xFF) != 0) {
							if (y0 < 0) {
								y0 = by;
								cx0 = bx;
							}
							cx1 = bx;
						}
				if (y0 < 0) continue;
				// Centers the label on that span and keeps it inside the cell. For example, cx0 8,
				// cx1 10, cw 12 gives offset 7.
				int lx = x + Math.max( 0, Math.min( cw - labelRows[0].length(),
						(cx0 + cx1) / 2 - labelRows[0].length() / 2 ) );
				// The label's top sits two rows above the first opaque row, clamped to the cell
				// top.
				int ly = y + Math.max( 0, y0 - 2 );
				for (int r = 0; r < labelRows.length; r++)
					for (int c = 0; c < labelRows[0].length(); c++) {
						char ch2 = labelRows[r].charAt( c );
						if (ch2 == '.') continue;
						int tint = ch2 == 'p' ? 0xffdc5a : ch2 == 'g' ? 0xe0303c : 0xd6a030;
						// Written fully opaque over whatever was there.
						buf[(ly + r) * w + lx + c] = (tint << 8) | 0xFF;
					}
			}
		}

		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				p.drawPixel( x, y, buf[y * w + x] );
	}

	/**
	 * BT.601 weights on a 0xRRGGBB value, giving 0 to 1.
	 */
	public static float luma( int c ) {
		return ((c & 0xFF) * .114f + (((c >> 8) & 0xFF) * .587f + ((c >> 16) & 0xFF) * .299f)) / 255f;
	}

}
