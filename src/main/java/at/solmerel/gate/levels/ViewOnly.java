/*
 * Marker interface with no members, used only for type checks.
 */
package at.solmerel.gate.levels;

public interface ViewOnly {
}
