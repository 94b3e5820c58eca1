package at.solmerel.gate.utils;

import at.solmerel.gate.Run;

import java.util.Locale;

/**
 * Run seeds below TOTAL_SEEDS (26^9) have a code of nine letters, shown as "ABC-DEF-GHI". Any other
 * text given as a seed is hashed into that range.
 */
public class GateSeed {

	public static final long TOTAL_SEEDS = 5429503678976L;

	public static long randomSeed() {
		return Math.floorMod( Random.nextLong(), TOTAL_SEEDS );
	}

	public static long current() {
		return Run.instance.seed;
	}

	/** The code of a seed: nine letters in three groups of three. */
	public static String format( long seed ) {
		if (seed < 0 || seed >= TOTAL_SEEDS) {
			throw new IllegalArgumentException( "seed out of range: " + seed );
		}
		char[] letters = new char[9];
		for (int i = 8; i >= 0; i--) {
			letters[i] = (char)('A' + (int)(seed % 26));
			seed /= 26;
		}
		String s = new String( letters );
		return s.substring( 0, 3 ) + "-" + s.substring( 3, 6 ) + "-" + s.substring( 6, 9 );
	}

	/** The seed of a code; case, spaces and dashes don't matter. */
	public static long parse( String code ) {
		String letters = code.toUpperCase( Locale.ROOT ).replaceAll( "[\\s-]", "" );
		if (!letters.matches( "[A-Z]{9}" )) {
			throw new IllegalArgumentException( "not a seed code: " + code );
		}
		long seed = 0;
		for (int i = 0; i < 9; i++) {
			seed = seed * 26 + (letters.charAt( i ) - 'A');
		}
		return seed;
	}

	/** A code gives its own seed; other text is hashed. */
	public static long fromText( String text ) {
		try {
			return parse( text );
		} catch (IllegalArgumentException e) {
			long hash = 1125899906842597L;
			for (int i = 0; i < text.length(); i++) {
				hash = 31 * hash + text.charAt( i );
			}
			return Math.floorMod( Random.mixSeed( hash ), TOTAL_SEEDS );
		}
	}

	public static long toSeed( String text ) {
		return fromText( text );
	}

	/** The code of a seed in the code range, else the number itself. */
	public static String toText( long seed ) {
		if (seed >= 0 && seed < TOTAL_SEEDS) {
			return format( seed );
		}
		return Long.toString( seed );
	}

	public static String toCode( long seed ) {
		return toText( seed );
	}
}
