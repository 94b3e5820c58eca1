/*
 * A class with only a private constructor, so no code outside it can create one, and it holds
 * nothing.
 */
package at.solmerel.gate.actors.buffs;

public final class SirSqueaks {
    private SirSqueaks() {}
}
