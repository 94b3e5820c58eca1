/*
 * Flying, fast mob that hunts, gives no reward, and scales its health and retaliation with the
 * current run depth. That depth is clamped to at least 1 for these stats. Its hits can also poison
 * the target.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;
import unnamed.SpawnSupplier;

public class Wasp extends Mob implements SheetMob {
    {
        spriteSupplier = new SpawnSupplier(24);

        flying = true;
        baseSpeed = 2.0f;
        // Depth 0 or below counts as 1. Depth 1 gives hp 6 and retaliation 4, and depth 5 gives hp
        // 14 and retaliation 8.
        final int b = Math.max(1, Run.instance.depth);
        hp = maxHp = b * 2 + 4;
        retaliation = b + 3;

        rewardScale = 0;
        mind = huntMind;
    }

    @Override
    public final int attackProc(final int damage, final Char target) {
        final int dealt = super.attackProc(damage, target);
        // Random.nextInt(3) returns 0 to 2, so one hit in three gets or attaches Poison on the
        // target. The damage returned is not changed.
        if (Random.nextInt(3) == 0) {
            Buff.getOrAttach(target, Poison.class, new Amount(22)).delayAtLeast(2f);
        }
        return dealt;
    }

    @Override
    public final int attackSkill(final Char target) {
        return Run.instance.depth * 2 + 10;
    }

    @Override
    public final int damageRoll() {
        // This bound uses the unclamped depth. Depth 5 rolls 1 to 4, and depth 0 rolls 1 to 2.
        return Random.nextIntInRange(1, Run.instance.depth / 2 + 2);
    }

    @Override
    public final String getTextureName() {
        return "mobs/wasp";
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final float getScale() {
        return 0.8f;
    }
}
