/*
 * A paralysis variant lasting 10 turns before resistance that also counts as disruptive through
 * the Disrupts hook, with its icon tinted a fixed color.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.ui.BuffIcon;

public class SoulParalysis extends Paralysis implements Hooks.Disrupts {
    {
        iconIndex = 68;
    }

    @Override
    public final float getDuration() {
        return reduceByResistance(10f);
    }

    @Override
    public final void updateIcon(BuffIcon buffIcon) {
        buffIcon.setTintComponents(0.5f, 0f, 1.0f, 0.5f);
    }
}
