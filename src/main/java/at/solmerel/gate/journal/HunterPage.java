/*
 * A holder with no members; its private constructor prevents instances.
 */
package at.solmerel.gate.journal;

public final class HunterPage {
    private HunterPage() {}
}
