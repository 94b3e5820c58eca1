package at.solmerel.gate.utils;

/**
 * Cell-by-cell operations on boolean maps. A null result array is made new; the result is
 * returned.
 */
public class BArray {

	public static boolean[] and( boolean[] a, boolean[] b, boolean[] result ) {
		if (result == null) {
			result = new boolean[a.length];
		}
		for (int i = 0; i < a.length; i++) {
			result[i] = a[i] && b[i];
		}
		return result;
	}

	public static boolean[] or( boolean[] a, boolean[] b, int offset, int length, boolean[] result ) {
		if (result == null) {
			result = new boolean[a.length];
		}
		// a run that starts or ends off the map is cut to the map
		int from = Math.max( offset, 0 );
		int to = Math.min( offset + length, a.length );
		for (int i = from; i < to; i++) {
			result[i] = a[i] || b[i];
		}
		return result;
	}

	public static boolean[] merge( boolean[] a, boolean[] b, boolean[] result ) {
		return or( a, b, 0, a.length, result );
	}

	public static boolean[] mergeRange( boolean[] a, boolean[] b, int offset, int length, boolean[] result ) {
		return or( a, b, offset, length, result );
	}

	public static boolean[] not( boolean[] a ) {
		boolean[] result = new boolean[a.length];
		for (int i = 0; i < a.length; i++) {
			result[i] = !a[i];
		}
		return result;
	}

	public static boolean[] copyOf( boolean[] a ) {
		return a.clone();
	}
}
