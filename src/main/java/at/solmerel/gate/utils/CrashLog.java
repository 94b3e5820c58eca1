package at.solmerel.gate.utils;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.FileUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.FontFile;

/**
 * Errors recorded across runs, oldest first, kept in error_log.txt. Readers and writers hold the
 * CrashLog.class lock.
 */
public class CrashLog {

	public static final String FILE = "error_log.txt";
	private static final String SEPARATOR = "\n\u001e\n";

	// the entries as last read from the file; null until they are next read
	public static List<String> loadedEntries;

	public static synchronized List<String> entries() {
		if (loadedEntries == null) {
			loadedEntries = new ArrayList<>();
			try {
				FontFile file = FileUtils.getFile( FILE );
				if (file.exists()) {
					for (String entry : file.readString( "UTF-8" ).split( SEPARATOR )) {
						if (!entry.isEmpty()) loadedEntries.add( entry );
					}
				}
			} catch (Throwable ignored) {
			}
		}
		return loadedEntries;
	}

	/** Records an error with the context it happened in (may be null). */
	public static synchronized void record( String context, Throwable t ) {
		StringWriter trace = new StringWriter();
		t.printStackTrace( new PrintWriter( trace ) );
		String entry = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.ROOT ).format( new Date() )
				+ " | " + Game.baseTitle
				+ (context != null ? " | " + context : "")
				+ "\n" + sanitize( trace.toString() );
		entries().add( entry );
		try {
			FileUtils.getFile( FILE ).writeString( entry + SEPARATOR, true, "UTF-8" );
		} catch (Throwable ignored) {
		}
	}

	public static void log( String context, Throwable t ) {
		record( context, t );
	}

	/** The text without control characters other than line breaks and tabs. */
	public static String sanitize( String text ) {
		StringBuilder sb = new StringBuilder( text.length() );
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt( i );
			if (c == '\n' || c == '\t' || !Character.isISOControl( c )) sb.append( c );
		}
		return sb.toString();
	}

	/** The text as a fenced block, so that a report keeps its lines as they are. */
	public static String wrapLog( String text ) {
		return "```\n" + text + (text.endsWith( "\n" ) ? "" : "\n") + "```\n";
	}
}
