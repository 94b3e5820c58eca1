/*
 * Every message ends up in i, which formats it and dispatches it on update to whoever listens. p,
 * n, w and h prepend their kind prefix before calling i. Each alias method forwards to one of
 * those five. newLine and clear dispatch their marker strings without formatting.
 */
package at.solmerel.gate.utils;

/**
 * The game log. Each line goes out through update with a two-sign prefix telling its kind;
 * NEW_LINE starts a new paragraph and CLEAR empties the log shown.
 */
public class GLog {

	public static final String POSITIVE		= "++ ";
	public static final String NEGATIVE		= "-- ";
	public static final String WARNING		= "** ";
	public static final String HIGHLIGHT	= "@@ ";

	public static final String NEW_LINE		= "\n";
	public static final String CLEAR		= "\f";

	/**
	 * Listeners receive each line as dispatched, prefix included; GLog itself keeps no history.
	 */
	public static final Signal<String> update = new Signal<>();

	public static void i( String text, Object... args ) {
		// Without arguments the text goes out unchanged, so a lone '%' in it does not make
		// String.format throw.
		if (args.length > 0) {
			text = String.format( text, args );
		}
		update.dispatch( text );
	}

	public static void p( String text, Object... args ) {
		// The prefix becomes part of the format string: p("%d gold", 5) dispatches "++ 5 gold".
		i( POSITIVE + text, args );
	}

	public static void n( String text, Object... args ) {
		i( NEGATIVE + text, args );
	}

	public static void w( String text, Object... args ) {
		i( WARNING + text, args );
	}

	public static void h( String text, Object... args ) {
		i( HIGHLIGHT + text, args );
	}

	public static void newLine() {
		update.dispatch( NEW_LINE );
	}

	public static void clear() {
		update.dispatch( CLEAR );
	}

	// the same kinds under the names the callers use
	public static void info( String text, Object... args )		{ i( text, args ); }
	public static void inform( String text, Object... args )	{ i( text, args ); }
	public static void message( String text, Object... args )	{ i( text, args ); }
	public static void print( String text, Object... args )		{ i( text, args ); }
	public static void log( String text, Object... args )		{ i( text, args ); }
	public static void neutral( String text, Object... args )	{ i( text, args ); }
	public static void positive( String text, Object... args )	{ p( text, args ); }
	public static void good( String text, Object... args )		{ p( text, args ); }
	public static void negative( String text, Object... args )	{ n( text, args ); }
	public static void bad( String text, Object... args )		{ n( text, args ); }
	public static void error( String text, Object... args )		{ n( text, args ); }
	public static void warning( String text, Object... args )	{ w( text, args ); }
	public static void warn( String text, Object... args )		{ w( text, args ); }
	public static void alert( String text, Object... args )		{ w( text, args ); }
	public static void notice( String text, Object... args )	{ w( text, args ); }
	public static void show( String text, Object... args )		{ w( text, args ); }
	public static void highlight( String text, Object... args )	{ h( text, args ); }
	public static void story( String text, Object... args )		{ h( text, args ); }
}
