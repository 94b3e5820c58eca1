/*
 * An action with no arguments and no result, run later through call.
 */
package at.solmerel.gate.utils;

public interface Callback {

	void call();
}
