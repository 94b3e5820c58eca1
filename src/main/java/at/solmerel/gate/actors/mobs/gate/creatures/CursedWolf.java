/*
 * Defines a poisonous variant of PackWolf with higher health, damage and speed; its bonus hit
 * replaces the parent's.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;

import unnamed.Amount;

// Verfluchter Wolf: Rudeljäger mit Giftbiss.
public class CursedWolf extends PackWolf {
    public CursedWolf() {
        super();
        hpScale = 1.2f;
        damageScale = 1.15f;
        baseSpeed = 1.15f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "cursed_wolf";
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        Poison p = Buff.getOrAttach(ch, Poison.class, new Amount(22));
        // One turn shorter than the cobra's poison: depth 6 gives 2 + 2 = 4.
        p.delayAtLeast(2 + Math.max(1, Run.instance.depth) / 3);
    }
}
