/*
 * Weakest hunter kind, with every stat factor below the others at 0.8 or 0.9, using an
 * EntityFactory sprite at chapter 0.
 */
package at.solmerel.gate.actors.mobs.gate;

import unnamed.EntityFactory;

public class HunterRecruit extends GateHunter {
    { spriteSupplier = new EntityFactory(1); setChapter(0); }

    @Override public final float hpFactor()       { return 0.8f; }
    @Override public final float attackFactor()   { return 0.9f; }
    @Override public final float defenseFactor()  { return 0.8f; }
    @Override public final float accuracyFactor() { return 0.8f; }
    @Override public final float evasionFactor()  { return 0.8f; }
}
