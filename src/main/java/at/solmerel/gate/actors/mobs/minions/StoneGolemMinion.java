/*
 * A construct minion that, after the parent's hit processing, may paralyse its target for a scaled
 * duration of 1.0, and is drawn from "mobs/golem_stone_minion" at 0.85 scale.
 */
package at.solmerel.gate.actors.mobs.minions;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;

public class StoneGolemMinion extends Minion implements SheetMob {
    public StoneGolemMinion() {
        spriteSupplier = new SpawnSupplier(24);
        properties.add(Char.Property.CONSTRUCT);
    }

    @Override
    public final int attackProc(int damage, Char enemy) {
        int result = super.attackProc(damage, enemy);
        // Paralysis is applied only when nextInt(5) returns 0, after the parent's hit processing.
        // The returned value is left unchanged.
        if (Random.nextInt(5) == 0) {
            Buff.attachScaled(enemy, Paralysis.class, new ObjectFactory(4), 1.0f);
        }
        return result;
    }

    @Override
    public final String getTextureName() {
        return "mobs/golem_stone_minion";
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final float getScale() {
        // This is smaller than the 1.0 scale that the other sheet mobs here return.
        return 0.85f;
    }
}
