/*
 * Hunter kind leaning on attack and defense (1.2 each), with slightly lower accuracy (0.9), set up
 * at chapter 0.
 */
package at.solmerel.gate.actors.mobs.gate;

import unnamed.IndexedSupplier;

public class HunterLancer extends GateHunter {
    { spriteSupplier = new IndexedSupplier(28); setChapter(0); }

    @Override public final float attackFactor()   { return 1.2f; }
    @Override public final float accuracyFactor() { return 0.9f; }
    @Override public final float defenseFactor()  { return 1.2f; }
    @Override public final float evasionFactor()  { return 1.0f; }
    @Override public final float hpFactor()       { return 1.1f; }
}
