/*
 * A sturdy mercenary built on GuardedCreature that answers a block with a stronger counterattack.
 * A block arms the riposte flag, and the next attackProc spends it, multiplying that hit's damage
 * by 1.5. The flag is saved and restored with the bundle.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.persistence.Bundle;

public class MercKnight extends GuardedCreature {

    /**
     * Set by onBlock and cleared by the next attack, so one block boosts at most one hit.
     */
    public boolean riposteReady;

    public MercKnight() {
        hpScale = 1.3f;
        damageScale = 1.1f;
        bonusScale = 1.4f;
        baseSpeed = 0.95f;
        resetStats();
        riposteReady = false;
    }

    @Override public final String getSpriteName() { return "merc_knight"; }

    @Override
    public final void onBlock(Char attacker) {
        riposteReady = true;
    }

    @Override
    public final int getBlockCooldown() { return 4; }

    @Override
    public final int attackProc(int dmg, Char attacker) {
        int result = super.attackProc(dmg, attacker);
        if (riposteReady) {
            riposteReady = false;
            // Uses the result after super.attackProc, rounded: 10 becomes 15, and 7 becomes 10.5,
            // which rounds to 11.
            result = Math.round(result * 1.5f);
        }
        return result;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.data.putBoolean("riposte", riposteReady);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        riposteReady = bundle.has("riposte");
    }
}
