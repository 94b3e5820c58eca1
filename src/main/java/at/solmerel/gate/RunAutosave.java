/*
 * Shared autosave state: a timer and the last depth and branch, starting at -1.
 */
package at.solmerel.gate;

public final class RunAutosave {

	public static float timer = -1.0F;
	public static int lastDepth = -1;
	public static int lastBranch = -1;
	
	private RunAutosave() {}
}
