/*
 * A Ticking buff lasting 50 turns before resistance that seeds toxic gas at the target's cell each
 * tick while keeping the target immune to toxic gas and poison. Attaching removes any Poison
 * already on the target. Each call to getImmunities builds a new set.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;

import java.util.HashSet;

import unnamed.ValueSupplier;

public class ToxicImbue extends Ticking {
    {
        nature = Nature.POSITIVE;
        dispellable = true;
        iconIndex = 55;

        iconColor = new float[]{1.0f, 1.5f, 0};
        valueSupplier = new ValueSupplier(6, this);
    }

    @Override
    public final String getDescription() {
        return Messages.get(this,
                "desc",
                getLevelText()
        );
    }

    @Override
    public final float getDuration() {
        return reduceByResistance(50f);
    }

    @Override
    public final HashSet getImmunities() {
        HashSet<Class<?>> immunities = new HashSet<>();
        immunities.add(ToxicGas.class);
        immunities.add(Poison.class);
        return immunities;
    }

    @Override
    public final void onAttach() {
        Buff.detachAllOf(target, Poison.class);
    }

    @Override
    public final void onTick() {
        // The gas, amount 50, is seeded at the target's current position, so it appears wherever
        // the target is on each tick.
        ToxicGas gas = Blob.seed(target.pos, 50, ToxicGas.class);
        GameScene.add(gas);
    }

}
