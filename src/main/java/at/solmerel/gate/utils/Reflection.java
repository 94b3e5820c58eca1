/*
 * Creates an instance of a class through StatusMapper; any exception is reported to Game and gives
 * null.
 */
package at.solmerel.gate.utils;

import at.solmerel.gate.app.Game;

import unnamed.StatusMapper;

public class Reflection {

	public static Object newInstance( Class<?> cls ) {
		try {
			return StatusMapper.newInstance(cls);
		} catch (Exception e) {
			Game.reportError(e);
			return null;
		}
	}
}
