/*
 * Defines a harvesting hand weapon and a one-shot tracker buff that turns the next damage its
 * target takes into bleeding.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.messages.Messages;

import unnamed.Amount;

public class Sickle extends HandWeapon {
    {
        setArmory(Armory.TIER2_HARVEST);
    }

    public static class HarvestBleedTracker extends TimedBuff implements Hooks.Victim {
        public float bleedScale = 1f;

        @Override
        public final void onDamage(int damage) {
            // A target already bleeding only shows the immune status; otherwise applyBleed gets
            // damage times bleedScale, so 10 damage at scale 1.5 passes 15.
            if (target.hasBuff(Bleeding.class)) {
                if (target.sprite != null) {
                    target.sprite.showStatus(0xFF00, Messages.get(Char.class, "immune"), -1);
                }
            } else {
                Bleeding bleed = Buff.getOrAttach(target, Bleeding.class, new Amount(29));
                bleed.applyBleed(damage * bleedScale, HarvestBleedTracker.class);
                if (target.sprite != null) {
                    target.sprite.showStatus(0xFF8800, Integer.toString(Math.round(bleed.bleedLevel)), -1);
                }
            }
            // Detaches after its first damage event, whichever branch ran.
            detach();
        }
    }
}
