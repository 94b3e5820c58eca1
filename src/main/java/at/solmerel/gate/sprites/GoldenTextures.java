/*
 * Holds a gold palette and a near-white highlight palette, plus helpers over a row-major pixel
 * buffer whose low byte is alpha.
 */
package at.solmerel.gate.sprites;

public class GoldenTextures {

	/** Gold shades, darkest first. */
	public static final int[] goldColors = {
			0x4a2c08, 0x7a4a10, 0xa87018, 0xd09a24, 0xecc040, 0xf8dc78
	};

	/** Near-white highlight shades. */
	public static final int[] brightColors = {
			0xfff8d8, 0xfffcec, 0xffffff
	};

	public static boolean isBlank( int[] p, int w, int h, int x, int y ) {
		return x < 0 || y < 0 || x >= w || y >= h || (p[y * w + x] & 0xFF) == 0;
	}

	/**
	 * True when (x, y) is blank, or when it is masked and one of its four neighbors is blank; the
	 * mask is read only after the blank test has placed (x, y) in bounds.
	 */
	public static boolean isMaskedEdge( int[] p, boolean[] mask, int w, int h, int x, int y ) {
		return isBlank( p, w, h, x, y )
				|| mask[y * w + x]
				&& (isBlank( p, w, h, x - 1, y ) || isBlank( p, w, h, x + 1, y )
				|| isBlank( p, w, h, x, y - 1 ) || isBlank( p, w, h, x, y + 1 ));
	}

	public static float luma( int c ) {
		return ((c & 0xFF) * .114f + (((c >> 8) & 0xFF) * .587f + ((c >> 16) & 0xFF) * .299f)) / 255f;
	}

}
