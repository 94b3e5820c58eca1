/*
 * Base for buffs that soak damage from the pool held and show the shielded sprite state.
 * absorbDamage takes damage out of the pool and returns what got through. Each absorb, attach and
 * detach sets the target's dirty flag, and held is saved in the bundle.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;

public abstract class ShieldBuff extends Buff {
    public int held;

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(held, "held");
    }

    @Override
    public final CharSprite.State getSpriteState() {
        return CharSprite.State.SHIELDED;
    }

    @Override
    public void onAttach() {
        markCharDirty();
    }

    @Override
    public final void onDetach() {
        markCharDirty();
    }

    /**
     * Example: held 5 and dmg 8 leaves held 0 and returns 3, while held 10 and dmg 4 leaves held 6
     * and returns 0.
     */
    public int absorbDamage(int dmg) {
        int leftover = 0;
        if (held >= dmg) held -= dmg;
        else {
            leftover = dmg - held;
            held = 0;
        }
        markCharDirty();
        // An empty pool detaches the buff, except for BattleSpirit, which stays attached at zero.
        if (held <= 0 && !(this instanceof BattleSpirit)) detach();
        return leftover;
    }

    public final void markCharDirty() {
        Char target = this.target;
        // The null check covers calls made while the buff has no target.
        if (target != null) target.dirty = true;
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        held = bundle.getInt("held");
    }
}
