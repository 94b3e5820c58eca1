/*
 * Runs a smaller Maneater that fights with toxic gas. It seeds a cloud at its cell whenever its
 * cooldown is spent and a living foe is in sight, and it leaves a larger cloud when it dies. It is
 * immune to ToxicGas, so its own clouds do not hurt it.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;

import unnamed.BuffSource;

public class SporeBloom extends Maneater {
    public int sporeCooldown = 0;

    public SporeBloom() {
        immunities.add(ToxicGas.class);
        // Halves the inherited health with a floor of 8, so 30 becomes 15 and 10 becomes 8.
        maxHp = Math.max(8, maxHp / 2);
        hp = maxHp;
        rewardScale = 2;
    }

    @Override
    public String getTextureName() {
        return "mobs/spore_bloom";
    }

    @Override
    public final float getScale() {
        return 1.0f;
    }

    @Override
    public final int damageRoll() {
        // Halves the inherited damage with a floor of 1, so a roll of 1 still deals 1.
        return Math.max(1, super.damageRoll() / 2);
    }

    @Override
    public final boolean act() {
        // The decrement runs before the check, so after a burst sets the cooldown to 8 the next
        // burst comes exactly eight turns later.
        if (sporeCooldown > 0) sporeCooldown--;
        if (sporeCooldown == 0 && foe != null && foe.isAlive()
            && Run.instance.level.hasLineOfSight(pos, foe.pos)) {
            // The cloud's amount grows with depth, reaching 75 at depth 3.
            GameScene.add(Blob.seedWithSupplier(pos, 60 + 5 * Run.instance.depth, ToxicGas.class, new BuffSource(11)));
            sporeCooldown = 8;
        }
        return super.act();
    }

    @Override
    public final void die(Object cause) {
        GameScene.add(Blob.seedWithSupplier(pos, 80 + 5 * Run.instance.depth, ToxicGas.class, new BuffSource(11)));
        super.die(cause);
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(sporeCooldown, "spore_cooldown");
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        sporeCooldown = bundle.getInt("spore_cooldown");
    }
}
