/*
 * Holds one static, shared cell array that starts empty; the class cannot be instantiated.
 */
package at.solmerel.gate.levels;

final class Wanderers {

    public static boolean[] wandererCells = new boolean[0];

    private Wanderers() {
    }
}
