/*
 * A Ticking buff that heals one point on each tick where the whole part of left is a multiple of
 * 18 and the target is hurt. On detach it clears a hero's waiting flag.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;

import unnamed.ValueSupplier;

public class WellFed extends Ticking {

    {
        nature = Nature.POSITIVE;
        dispellable = true;
        iconIndex = 43;
        valueSupplier = new ValueSupplier(12, this);
    }

    @Override
    public final String getDescription() {
        // Shows the whole part of left plus one, so 17.5 left reads as 18.
        return Messages.get(this,
                "desc",
                (int) left + 1
        );
    }

    @Override
    public final float getDuration() {
        // Reports the share of a 450 span already used instead of a turn count: 360 left gives
        // 0.2, and any value above 450 clamps to 0.
        return Math.max(0f, (450f - left) / 450f);
    }

    @Override
    public final void onDetach() {
        if (target instanceof Hero) ((Hero) target).waiting = false;
    }

    @Override
    public final void onTick() {
        // onTick runs before Ticking lowers left, so the tick that starts at left 36 heals.
        if (((int) left) % 18 == 0 && target.hp < target.maxHp) {
            target.hp++;
            if (target.sprite != null) target.sprite.showStatus(0x00FF00, "1", -1);
        }
    }
}
