/*
 * A fast, accurate mercenary with raised damage and attack. Its bonus hits stack bleeding on the
 * target at a quarter of the bonus value.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class MercSwordsman extends GateCreature {

    public MercSwordsman() {
        hpScale = 1.0f;
        damageScale = 1.2f;
        accuracyScale = 1.3f;
        attackScale = 1.2f;
        baseSpeed = 1.1f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "merc_swordsman"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // An existing Bleeding is reused; 12 bonus adds 3 bleed.
        Bleeding b = Buff.getOrAttach(nearby, Bleeding.class, new Amount(29));
        b.addBleed(bonus * 0.25f);
    }
}
