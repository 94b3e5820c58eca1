/*
 * A slow, fragile natural gate creature that harms its foes in two ways. Each bonus hit poisons
 * the target for longer at deeper depths, and its death leaves a depth-sized cloud of toxic gas on
 * its cell.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.scenes.GameScene;

import unnamed.Amount;
import unnamed.BuffSource;

public class Puffcap extends GateCreature {
    {
        this.properties.add(Char.Property.NATURAL);
        this.hpScale = 0.7f;
        this.damageScale = 0.6f;
        this.baseSpeed = 0.9f;
        // resetStats runs only after every scale is assigned; moving it above them would run it
        // before these values are in place.
        this.resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "puffcap";
    }


    @Override
    public final void die(Object cause) {
        //releases toxic gas on death, more of it the deeper the run
        if (Run.instance.level != null) {
            // The gas amount is depth * 4 + 40, so depth 0 seeds 40 and depth 5 seeds 60; no gas
            // is seeded while the run has no level.
            GameScene.add(Blob.seedWithSupplier(this.pos, Run.instance.depth * 4 + 40, ToxicGas.class, new BuffSource(11)));
        }
        super.die(cause);
    }

    /**
     * The poison delay grows by a quarter per depth using float division: depth 6 gives 2 + 1.5 =
     * 3.5.
     */
    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        //poison that grows with depth
        Buff.getOrAttach(target, Poison.class, new Amount(22)).delay(2f + (Run.instance.depth / 4f));
    }
}
