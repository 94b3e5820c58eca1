package at.solmerel.gate.levels;

import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;

/** Something standing at a cell of a level; saves and restores its position. */
public abstract class Fixture implements Bundlable {

    public int position;

    @Override
    public void storeInBundle(Bundle bundle) {
        // The key must match the one restoreFromBundle reads, or the position is not restored.
        bundle.putAt(position, "pos");
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        position = bundle.getInt("pos");
    }
}
