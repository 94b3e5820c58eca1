/*
 * Four layout styles, each with its own preset in LayoutParams.forStyle.
 */
package at.solmerel.gate.levels.layout;

public enum LayoutStyle {
    HALLS,
    SPRAWL,
    SPINE,
    RING
}
