/*
 * A faster, stronger PackWolf variant whose bonus hits add bleeding at a quarter of the bonus
 * value.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;

import unnamed.Amount;

public class NightWolf extends PackWolf {

    public NightWolf() {
        hpScale = 1.2f;
        damageScale = 1.2f;
        baseSpeed = 1.25f;
        // The PackWolf constructor runs first; these scales then replace its values before
        // resetStats.
        resetStats();
    }

    @Override public final String getSpriteName() { return "night_wolf"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        Bleeding b = Buff.getOrAttach(nearby, Bleeding.class, new Amount(29));
        b.addBleed(bonus * 0.25f);
    }
}
