package at.solmerel.gate.persistence;

// An object that can be stored in a bundle and restored from one.
public interface Bundlable
{
    /**
     * A restored object comes from its no-argument constructor, then restoreFromBundle.
     */
    void storeInBundle(Bundle bundle);
    void restoreFromBundle(Bundle bundle);
}
