/*
 * Holds one shared static Level reference; cannot be instantiated.
 */
package at.solmerel.gate.actors.mobs;

import at.solmerel.gate.levels.Level;

final class Reaper {

	private Reaper() {}

	public static Level level;
 }
