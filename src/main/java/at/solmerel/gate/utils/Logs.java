/*
 * Builds the text a player shares. buildShareText joins the chosen sections, each a heading
 * followed by a fenced block from CrashLog.wrapLog. The crash section starts with a device header
 * and lists every stored error, read under the CrashLog.class lock that CrashLog's methods use.
 * The game section takes the session log when it is enabled, else the app log. The system section
 * holds the output of logcat.
 */
package at.solmerel.gate.utils;

import android.os.Build;

import at.solmerel.gate.app.AppLog;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.app.SessionLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The logs a player can share or copy: crash log, game log and (where readable) system log. */
public class Logs {

	public static boolean hasLogs() {
		synchronized (CrashLog.class) {
			return !CrashLog.entries().isEmpty();
		}
	}

	public static String readAppLog() {
		return AppLog.getLogText();
	}

	public static String deviceHeader() {
		return "version: " + Game.baseTitle + "\n"
				+ "device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
				+ "android: " + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + ")\n";
	}

	private static String readSystemLog() {
		StringBuilder sb = new StringBuilder();
		try {
			// -d dumps the log and exits, and -t 500 keeps only the last 500 lines. Any failure
			// returns whatever was read so far, possibly nothing.
			Process p = Runtime.getRuntime().exec( new String[]{"logcat", "-d", "-t", "500"} );
			try (BufferedReader in = new BufferedReader( new InputStreamReader( p.getInputStream() ) )) {
				String line;
				while ((line = in.readLine()) != null) sb.append( line ).append( '\n' );
			}
		} catch (Exception ignored) {
		}
		return sb.toString();
	}

	public static String buildShareText( boolean crash, boolean game, boolean system ) {
		StringBuilder sb = new StringBuilder( "# Gate Delver logs\n\n" );
		// With no stored errors the crash section is left out, rather than printing a device
		// header alone.
		if (crash && hasLogs()) {
			StringBuilder errors = new StringBuilder( deviceHeader() );
			synchronized (CrashLog.class) {
				for (String entry : CrashLog.entries()) {
					errors.append( "\n----------------------------------------\n" ).append( entry );
				}
			}
			sb.append( "## crash log\n" ).append( CrashLog.wrapLog( errors.toString() ) ).append( '\n' );
		}
		if (game) {
			sb.append( "## game log\n" ).append( CrashLog.wrapLog( SessionLog.enabled ? SessionLog.readLogs() : readAppLog() ) ).append( '\n' );
		}
		if (system) {
			sb.append( "## system log\n" ).append( CrashLog.wrapLog( readSystemLog() ) ).append( '\n' );
		}
		return sb.toString();
	}

	public static String buildCopyText( boolean crash, boolean game, boolean system ) {
		return buildShareText( crash, game, system );
	}
}
