/*
 * Splits each colour into red, green and blue bytes, mixes each channel with rounding and packs
 * them back. lerp, interpolate and withAlpha all return exactly what blend returns.
 */
package at.solmerel.gate.utils;

/** Packed 0xRRGGBB colours mixed channel by channel: t 0 gives from, t 1 gives to. */
public class ColorMath {

	public static int blend( float t, int from, int to ) {
		int r = mix( t, (from >> 16) & 0xFF, (to >> 16) & 0xFF );
		int g = mix( t, (from >> 8) & 0xFF, (to >> 8) & 0xFF );
		int b = mix( t, from & 0xFF, to & 0xFF );
		return (r << 16) | (g << 8) | b;
	}

	private static int mix( float t, int a, int b ) {
		// Rounds to the nearest channel value; t 0.5 between 0x00 and 0xFF gives round(127.5) =
		// 128.
		return Math.round( a + (b - a) * t );
	}

	public static int lerp( float t, int from, int to ) {
		return blend( t, from, to );
	}

	public static int interpolate( float t, int from, int to ) {
		return blend( t, from, to );
	}

	public static int withAlpha( float t, int from, int to ) {
		return blend( t, from, to );
	}
}
