/*
 * True only outside special mode when the saved setting black_heart_awakened is on; it defaults to
 * off.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.persistence.GameSettings;

public final class BlackHeartAwakening {
	private BlackHeartAwakening() {
	}

	public static boolean isAwakened() {
		return !Gate.isSpecialMode() && GameSettings.getBoolean("black_heart_awakened", false);
	}
}
