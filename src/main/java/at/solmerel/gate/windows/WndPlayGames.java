/*
 * Has no members besides a private constructor, so it cannot be instantiated.
 */
package at.solmerel.gate.windows;

public final class WndPlayGames {

    private WndPlayGames() {
    }
}
