/*
 * Static screen pointer position, stored as two shared mutable ints.
 */
package at.solmerel.gate.ui;

public class Cursor {

    public static int cursorX;
    public static int cursorY;
}
