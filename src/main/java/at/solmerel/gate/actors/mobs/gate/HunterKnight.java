/*
 * Hunter kind with the highest evasion factor of its peers (1.8), high hp (1.3) and lower defense
 * (0.9), at chapter 0.
 */
package at.solmerel.gate.actors.mobs.gate;

import unnamed.IndexedSupplier;

public class HunterKnight extends GateHunter {
    { spriteSupplier = new IndexedSupplier(27); setChapter(0); }

    @Override public final float hpFactor()       { return 1.3f; }
    @Override public final float attackFactor()   { return 1.0f; }
    @Override public final float defenseFactor()  { return 0.9f; }
    @Override public final float accuracyFactor() { return 1.1f; }
    @Override public final float evasionFactor()  { return 1.8f; }
}
