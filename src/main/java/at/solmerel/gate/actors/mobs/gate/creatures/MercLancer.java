/*
 * A heavy piercing mercenary with high health, damage and accuracy. Its bonus hits add bleeding
 * equal to a quarter of the bonus.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class MercLancer extends GateCreature {

    public MercLancer() {
        hpScale = 1.4f;
        damageScale = 1.3f;
        accuracyScale = 1.3f;
        bonusScale = 1.3f;
        baseSpeed = 1.15f;
        properties.add(Char.Property.PIERCING);
        resetStats();
    }

    @Override public final String getSpriteName() { return "merc_lancer"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // getOrAttach reuses a Bleeding the target already has, so repeated hits add to one bleed.
        Bleeding b = Buff.getOrAttach(nearby, Bleeding.class, new Amount(29));
        // A bonus of 10 adds 2.5 bleed; a bonus of 0 adds nothing.
        b.addBleed(bonus * 0.25f);
    }
}
