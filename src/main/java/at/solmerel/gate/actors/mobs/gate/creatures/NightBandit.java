/*
 * A fast, accurate bandit whose sprite depends on lookVariant. Its bonus hits stack bleeding at a
 * quarter of the bonus, the same as the lancer and swordsman.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class NightBandit extends GateCreature {

    public NightBandit() {
        hpScale = 1.0f;
        damageScale = 1.2f;
        accuracyScale = 1.3f;
        attackScale = 1.2f;
        baseSpeed = 1.2f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        // Only variant 1 selects the alternate sprite; every other value uses the default.
        return lookVariant == 1 ? "night_bandit_m" : "night_bandit";
    }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // Bleeding is reused if it is present, so 8 bonus adds 2 to the existing bleed.
        Bleeding b = Buff.getOrAttach(nearby, Bleeding.class, new Amount(29));
        b.addBleed(bonus * 0.25f);
    }
}
