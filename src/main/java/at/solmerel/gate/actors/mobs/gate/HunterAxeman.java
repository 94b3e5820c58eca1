/*
 * Hunter kind with high hp and evasion factors (1.4 each), paired with lower attack (0.9) and
 * accuracy (0.8), set up at chapter 0.
 */
package at.solmerel.gate.actors.mobs.gate;

import unnamed.IndexedSupplier;

public class HunterAxeman extends GateHunter {
    { spriteSupplier = new IndexedSupplier(26); setChapter(0); }

    @Override public final float hpFactor()       { return 1.4f; }
    @Override public final float attackFactor()   { return 0.9f; }
    @Override public final float defenseFactor()  { return 1.3f; }
    @Override public final float accuracyFactor() { return 0.8f; }
    @Override public final float evasionFactor()  { return 1.4f; }
}
