/*
 * Balanced hunter kind with stat factors of 1.0 to 1.1, using an EntityFactory sprite and set up
 * at chapter 0.
 */
package at.solmerel.gate.actors.mobs.gate;

import unnamed.EntityFactory;

public class HunterSwordsman extends GateHunter {
    { spriteSupplier = new EntityFactory(2); setChapter(0); }

    @Override public final float attackFactor()   { return 1.1f; }
    @Override public final float accuracyFactor() { return 1.0f; }
    @Override public final float defenseFactor()  { return 1.1f; }
    @Override public final float evasionFactor()  { return 1.0f; }
    @Override public final float hpFactor()       { return 1.0f; }

}
