/*
 * Key item with sprite image 32; the depth constructor binds its floor.
 */
package at.solmerel.gate.items.keys;

public class GoldenKey extends Key {

    public GoldenKey() {
        super(32);
    }

    public GoldenKey(int depth) {
        super(32, depth);
    }

}
