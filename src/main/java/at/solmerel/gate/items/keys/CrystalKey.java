/*
 * Key item with sprite image 33; the depth constructor binds its floor.
 */
package at.solmerel.gate.items.keys;

public class CrystalKey extends Key {

    public CrystalKey() {
        super(33);
    }

    public CrystalKey(int depth) {
        super(33, depth);
    }

}
