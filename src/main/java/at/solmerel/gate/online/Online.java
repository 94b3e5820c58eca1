/*
 * Holds the shared store and games service objects that the rest of the online code calls through.
 */
package at.solmerel.gate.online;

public class Online {

	public static OnlineStore store = new OnlineStore();
	public static OnlineGames games = new OnlineGames();

	// index is the supporter tier
	public static final String[] crystalProducts = { null, "gate_crystal_blue", "gate_crystal_red", "gate_crystal_monarch" };

}
