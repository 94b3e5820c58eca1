/*
 * A drifting gas that carries a damage value and a source class and hands both to the Corrosion
 * buff of each character it affects. Both values are saved and restored with the cells, and are
 * reset once the gas has fully drifted away.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Corrosion;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.persistence.Bundle;

public class CorrosiveGas extends Drifting {

    public int damage = 0;
    public Class<?> culprit = null;

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Speck.factory(103, false), 0.5f, 0);
    }

    @Override
    public final void affectChar(int cell, Char target) {
        Corrosion corrosion = Buff.attachTo(target, Corrosion.class);
        float k = damage;
        Class<?> c = culprit;
        Corrosion buff = corrosion;
        // Duration and damage only rise, so walking back into weaker gas never shortens or weakens
        // an existing corrosion, but the source is always replaced, even by null.
        buff.left = Math.max(buff.left, 2.0f);
        buff.damage = Math.max(buff.damage, k);
        buff.source = c;
    }

    @Override
    public final void affectCells(int[] cellsToAffect) {
        super.affectCells(cellsToAffect);
        // Once the gas is gone, the next seed starts with no inherited damage or source.
        if (volume <= 0) {
            damage = 0;
            culprit = null;
        }
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(damage, "bite");
        Class<?> c = culprit;
        if (c != null) {
            // The source is written only when set; restore reads a missing key as null.
            bundle.putClass(c, "culprit");
        }
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        damage = bundle.getInt("bite");
        culprit = bundle.containsKey("culprit") ? bundle.getClassByName("culprit") : null;
    }
}
