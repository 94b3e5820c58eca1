package at.solmerel.gate.utils;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.GameSettings;

/** Short vibrations for game events (pulse lengths at even places, gaps between), played only
 * while the vibration setting is on. */
public class Haptics {

	private static void play( long... pattern ) {
		if (GameSettings.getBoolean( "vibration", true )) {
			Game.vibrate( false, pattern );
		}
	}

	public static void pulse() {
		play( 30 );
	}

	public static void vibrate() {
		play( 100 );
	}

	public static void heavyImpact() {
		play( 80 );
	}

	// fraction: the share of max HP just lost
	public static void damage( float fraction ) {
		play( 20 + (long)(80 * Math.min( 1f, Math.max( 0f, fraction ) )) );
	}

	public static void levelUp() {
		play( 40, 60, 40 );
	}

	public static void death() {
		play( 200, 100, 300 );
	}
}
