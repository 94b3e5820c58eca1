/*
 * Static helpers grouped into strings, scaling, layout, random picks and GL codes. Most methods
 * are aliases that forward to one core method per group: concat, scale, boost, lerp, center,
 * placeBelow, pick and takeRandom. Changing a core method changes every alias that forwards to it.
 * The int-and-prefix string forms all take the number first and put the prefix in front of it.
 */
package unnamed;

import android.opengl.GLES20;

import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Visual;

import java.util.List;

/**
 * Small shared helpers: string building, layout arithmetic, scaling and random picks.
 */
public final class Interpolator {

	/**
	 * Private, so the class is only used through its static methods.
	 */
	private Interpolator() {}

	// ---- strings

	public static String concat(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			// append(Object) writes String.valueOf of each part, so a null part adds the text null
			// and no parts give an empty string.
			sb.append(part);
		}
		return sb.toString();
	}

	// number first, text it is keyed under second: concat(3, "slot_") is "slot_3"
	public static String concat(int n, String prefix) {
		// The arguments here are String then int, which does not fit this (int, String) overload,
		// so the call goes to the varargs concat and does not recurse.
		return concat(prefix, n);
	}

	public static String join(Object... parts) {
		// parts is handed over as the varargs array itself, not wrapped in a one-element array.
		return concat(parts);
	}

	public static String concatTriple(Object a, Object b, Object c) {
		return concat(a, b, c);
	}

	public static String format(Object... parts) {
		return concat(parts);
	}

	public static String build(Object... parts) {
		return concat(parts);
	}

	public static String wrap(Object a, Object b, Object c) {
		return concat(a, b, c);
	}

	public static String combine(Object a, Object b) {
		return concat(a, b);
	}

	public static String concatPair(Object a, Object b) {
		return concat(a, b);
	}

	public static String concatWith(Object a, Object b) {
		return concat(a, b);
	}

	public static String suffixed(Object a, Object b) {
		return concat(a, b);
	}

	public static String inflect(Object a, Object b) {
		return concat(a, b);
	}

	/**
	 * Calls with an int first and a String second pick the (int, String) overload below instead of
	 * this one.
	 */
	public static String prefixed(String prefix, Object rest) {
		return concat(prefix, rest);
	}

	// number first, text it is keyed under second: prefixed(3, "slot_") is "slot_3"
	public static String prefixed(int n, String prefix) {
		return concat(prefix, n);
	}

	public static String concatNumber(int n, String prefix) {
		return concat(prefix, n);
	}

	public static String indexedKey(int n, String prefix) {
		return concat(prefix, n);
	}

	public static String indexed(int n, String prefix) {
		return concat(prefix, n);
	}

	public static String prefixNumber(int n, String prefix) {
		return concat(prefix, n);
	}

	public static String withPrefix(int n, String prefix) {
		return concat(prefix, n);
	}

	public static String keyFor(int n, String prefix) {
		return concat(prefix, n);
	}

	public static String concatInt(int n, String prefix) {
		return concat(prefix, n);
	}

	public static String countLabel(int n, String prefix) {
		return concat(prefix, n);
	}

	// ---- scaling

	/** value * factor rounded, at least min: scale(30, 0.15f, 1) is 5. */
	public static int scale(float value, float factor, int min) {
		// Math.round(float) rounds halves up to an int, and min sets the floor: scale(2, 0.1f, 1)
		// rounds 0.2 to 0 and returns 1.
		return Math.max(min, Math.round(value * factor));
	}

	/**
	 * Three arguments with an int last select this form; the four-float lerp below is a different
	 * method.
	 */
	public static int lerp(float value, float factor, int min) {
		return scale(value, factor, min);
	}

	public static int interpolate(float value, float factor, int min) {
		return scale(value, factor, min);
	}

	public static int fit(float value, float factor, int min) {
		return scale(value, factor, min);
	}

	public static int scaledWidth(float value, float factor, int min) {
		return scale(value, factor, min);
	}

	public static int scaleAtLeast(float value, float factor, int min) {
		return scale(value, factor, min);
	}

	public static int scaleAndRound(float value, float factor, int min) {
		return scale(value, factor, min);
	}

	/** value * (base + rank * perRank): boost(2, 0.1f, 1f, 10f) is 12. */
	public static float boost(float rank, float perRank, float base, float value) {
		// A negative rank * perRank lowers the multiplier: boost(-2, 0.25f, 1f, 8f) is 8 * 0.5 =
		// 4.
		return value * (base + rank * perRank);
	}

	public static float interpolate(float rank, float perRank, float base, float value) {
		return boost(rank, perRank, base, value);
	}

	/**
	 * Four float arguments select this form; with three arguments and an int last, the rounding
	 * scale above runs instead.
	 */
	public static float scale(float rank, float perRank, float base, float value) {
		return boost(rank, perRank, base, value);
	}

	public static float scaleByLevel(float rank, float perRank, float base, float value) {
		return boost(rank, perRank, base, value);
	}

	public static float pulse(float rank, float perRank, float base, float value) {
		return boost(rank, perRank, base, value);
	}

	/** origin + (to - from) * t: lerp(10, 0, 0.5f, 0) is 5. */
	public static float lerp(float to, float from, float t, float origin) {
		// A t of 0 gives origin and a t of 1 gives origin + to - from: lerp(4, 2, 0.25f, 1) is 1 +
		// 2 * 0.25 = 1.5.
		return origin + (to - from) * t;
	}

	public static float remap(float to, float from, float t, float origin) {
		return lerp(to, from, t, origin);
	}

	public static float pivotOffset(float to, float from, float t, float origin) {
		return lerp(to, from, t, origin);
	}

	// ---- layout

	/** origin + (outer - inner) / parts: center(20, 10, 2, 5) is 10. */
	public static float center(float outer, float inner, float parts, float origin) {
		// A parts of 2 centres inner within outer; float division means a parts of 0 yields
		// infinity, or NaN when outer equals inner, not an exception.
		return origin + (outer - inner) / parts;
	}

	public static float centered(float outer, float inner, float parts, float origin) {
		return center(outer, inner, parts, origin);
	}

	public static float centerX(float outer, float inner, float parts, float origin) {
		return center(outer, inner, parts, origin);
	}

	public static float centerY(float outer, float inner, float parts, float origin) {
		return center(outer, inner, parts, origin);
	}

	public static float align(float outer, float inner, float parts, float origin) {
		return center(outer, inner, parts, origin);
	}

	public static float alignMiddle(float outer, float inner, float parts, float origin) {
		return center(outer, inner, parts, origin);
	}

	public static float spread(float outer, float inner, float parts, float origin) {
		return center(outer, inner, parts, origin);
	}

	public static float centerIn(float outer, float inner, float parts, float origin) {
		return center(outer, inner, parts, origin);
	}

	public static float centerOffset(float outer, float inner, float parts, float origin) {
		return center(outer, inner, parts, origin);
	}

	public static float rowY(float outer, float inner, float parts, float origin) {
		return center(outer, inner, parts, origin);
	}

	public static float offset(float outer, float inner, float parts, float origin) {
		return center(outer, inner, parts, origin);
	}

	// the x at which v sits centred in a span of outer starting at origin
	public static float centerX(Visual v, float outer, float parts, float origin) {
		// Uses the visual's scaled width: outer 100, width 40, parts 2 and origin 10 give 10 + 60
		// / 2 = 40.
		return center(outer, v.getScaledWidth(), parts, origin);
	}

	public static float centered(Visual v, float outer, float parts, float origin) {
		return centerX(v, outer, parts, origin);
	}

	public static float centeredX(Visual v, float outer, float parts, float origin) {
		return centerX(v, outer, parts, origin);
	}

	public static float spriteX(Visual v, float outer, float parts, float origin) {
		return centerX(v, outer, parts, origin);
	}

	public static float alignX(Visual v, float outer, float parts, float origin) {
		return centerX(v, outer, parts, origin);
	}

	public static float offsetX(Visual v, float outer, float parts, float origin) {
		return centerX(v, outer, parts, origin);
	}

	// the y at which v sits centred in a span of outer starting at origin
	public static float centerY(Visual v, float outer, float parts, float origin) {
		// Same arithmetic with the scaled height instead of the width.
		return center(outer, v.getScaledHeight(), parts, origin);
	}

	public static float centeredY(Visual v, float outer, float parts, float origin) {
		return centerY(v, outer, parts, origin);
	}

	public static float spriteY(Visual v, float outer, float parts, float origin) {
		return centerY(v, outer, parts, origin);
	}

	public static float alignY(Visual v, float outer, float parts, float origin) {
		return centerY(v, outer, parts, origin);
	}

	public static float alignVisualMiddle(Visual v, float outer, float parts, float origin) {
		return centerY(v, outer, parts, origin);
	}

	public static float centerVisual(Visual v, float outer, float parts, float origin) {
		return centerY(v, outer, parts, origin);
	}

	public static float placeY(Visual v, float outer, float parts, float origin) {
		return centerY(v, outer, parts, origin);
	}

	/** Wraps text at maxWidth and puts it at x, gap below y. */
	public static void placeBelow(WrappedText text, int maxWidth, float y, float gap, float x) {
		// x comes last among the arguments: placeBelow(t, 80, 20, 4, 10) sets the max width to 80
		// and the position to (10, 24).
		text.setMaxWidth(maxWidth);
		text.setPosition(x, y + gap);
	}

	public static void layoutText(WrappedText text, int maxWidth, float y, float gap, float x) {
		placeBelow(text, maxWidth, y, gap, x);
	}

	public static void fitText(WrappedText text, int maxWidth, float y, float gap, float x) {
		placeBelow(text, maxWidth, y, gap, x);
	}

	public static void wrapAt(WrappedText text, int maxWidth, float y, float gap, float x) {
		placeBelow(text, maxWidth, y, gap, x);
	}

	public static void place(WrappedText text, int maxWidth, float y, float gap, float x) {
		placeBelow(text, maxWidth, y, gap, x);
	}

	// ---- random picks

	public static <T> T pick(List<T> list) {
		// An empty list has no valid index, so get throws IndexOutOfBoundsException unless
		// Random.nextInt(0) fails first.
		return list.get(Random.nextInt(list.size()));
	}

	public static <T> T randomElement(List<T> list) {
		return pick(list);
	}

	/** Removes a random element from the list and returns it. */
	public static <T> T takeRandom(List<T> list) {
		// The int index selects List.remove(int), not remove(Object), so the element at that
		// position is removed; an unmodifiable list throws UnsupportedOperationException.
		return list.remove(Random.nextInt(list.size()));
	}

	public static <T> T removeRandom(List<T> list) {
		return takeRandom(list);
	}

	public static <T> T takeElement(List<T> list) {
		return takeRandom(list);
	}

	// ---- GL and platform codes

	// texture filter kind: 1 nearest, 2 linear
	public static int glFilter(int filter) {
		// Only 2 maps to linear; 1 and every other value give nearest.
		return filter == 2 ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
	}

	// texture wrap kind: 1 mirrored repeat, 2 clamp to edge, 3 repeat
	public static int glWrap(int wrap) {
		switch (wrap) {
		case 1:
			return GLES20.GL_MIRRORED_REPEAT;
		case 3:
			return GLES20.GL_REPEAT;
		default:
			// Code 2 and any unknown code both land here.
			return GLES20.GL_CLAMP_TO_EDGE;
		}
	}

	public static int typeFor(int kind) {
		return kind;
	}

	public static int ordinal(Enum<?> e) {
		// The enum's declaration position, counted from zero; a null argument throws
		// NullPointerException.
		return e.ordinal();
	}

	public static int ordinal(int kind) {
		// Overloads ordinal(Enum) for codes that are already plain ints, returned as is.
		return kind;
	}
}
