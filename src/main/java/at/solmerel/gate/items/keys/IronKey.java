/*
 * Key item with sprite image 31; the depth constructor binds its floor.
 */
package at.solmerel.gate.items.keys;

public class IronKey extends Key {

    public IronKey() {
        super(31);
    }

    public IronKey(int depth) {
        super(31, depth);
    }

}
