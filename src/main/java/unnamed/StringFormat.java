/*
 * Static aliases that each forward unchanged to Interpolator: text joins go to concat, layout
 * numbers to center, centerX or centerY, and text placement to placeBelow. Several names share one
 * target, so changing Interpolator changes all of them at once.
 */
package unnamed;

import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Visual;

/**
 * String building and layout arithmetic, as in Interpolator.
 */
public final class StringFormat {

	private StringFormat() {}

	public static String concat(Object... parts) {
		return Interpolator.concat(parts);
	}

	/**
	 * Takes the number first but passes the prefix first, as do prefixed, withPrefix and numbered.
	 */
	public static String concat(int n, String prefix) {
		return Interpolator.concat(prefix, n);
	}

	public static String join(Object... parts) {
		return Interpolator.concat(parts);
	}

	/**
	 * Same call as concat and join.
	 */
	public static String format(Object... parts) {
		return Interpolator.concat(parts);
	}

	public static String cardKey(Object a, Object b) {
		return Interpolator.concat(a, b);
	}

	public static String prefixed(int n, String prefix) {
		return Interpolator.concat(prefix, n);
	}

	public static String withPrefix(int n, String prefix) {
		return Interpolator.concat(prefix, n);
	}

	public static String numbered(int n, String prefix) {
		return Interpolator.concat(prefix, n);
	}

	/**
	 * align, centerX, centeredOffset and placeCenter pass their four numbers to
	 * Interpolator.center in the same order.
	 */
	public static float align(float outer, float inner, float parts, float origin) {
		return Interpolator.center(outer, inner, parts, origin);
	}

	public static float centerX(float outer, float inner, float parts, float origin) {
		return Interpolator.center(outer, inner, parts, origin);
	}

	public static float centeredOffset(float outer, float inner, float parts, float origin) {
		return Interpolator.center(outer, inner, parts, origin);
	}

	public static float placeCenter(float outer, float inner, float parts, float origin) {
		return Interpolator.center(outer, inner, parts, origin);
	}

	/**
	 * The X helpers go to Interpolator.centerX and the Y helpers to centerY, passing the Visual
	 * and its three numbers unchanged.
	 */
	public static float alignX(Visual v, float outer, float parts, float origin) {
		return Interpolator.centerX(v, outer, parts, origin);
	}

	public static float spriteX(Visual v, float outer, float parts, float origin) {
		return Interpolator.centerX(v, outer, parts, origin);
	}

	public static float placeX(Visual v, float outer, float parts, float origin) {
		return Interpolator.centerX(v, outer, parts, origin);
	}

	public static float spriteY(Visual v, float outer, float parts, float origin) {
		return Interpolator.centerY(v, outer, parts, origin);
	}

	public static float placeY(Visual v, float outer, float parts, float origin) {
		return Interpolator.centerY(v, outer, parts, origin);
	}

	/**
	 * Passes text, maxWidth, y, gap and x to placeBelow in that order.
	 */
	public static void placeText(WrappedText text, int maxWidth, float y, float gap, float x) {
		Interpolator.placeBelow(text, maxWidth, y, gap, x);
	}
}
