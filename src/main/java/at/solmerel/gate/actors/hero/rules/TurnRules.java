/*
 * Runs end-of-turn chances for a small heal and wand charge, and on revive anchors HoldFast at the
 * hero's cell.
 */
package at.solmerel.gate.actors.hero.rules;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.HoldFast;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.Trigger;
import at.solmerel.gate.guild.GuildRelics;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.ScreenSupplier;

public final class TurnRules implements Trigger {

    @Override public final void onTurnEnd(Hero h) {
        // While below maxHp, a Bog Pearl gives a one in fifteen chance per turn to heal 1 hp.
        if (h.hp < h.maxHp && GuildRelics.hasRelic(h, Relic.BOG_PEARL)
                && Random.nextInt(15) == 0) h.hp += 1;
        // Mana Flow succeeds with rank in 40 chances; a mage gets a separate one in 60 roll only
        // if that failed, and success gives every recharge buff's wand half a charge.
        boolean regen = h.hasSkill(Skill.MANA_FLOW) && Random.nextInt(40) < h.skillRank(Skill.MANA_FLOW);
        if (!regen && h.heroClass == HeroClass.MAGE) regen = Random.nextInt(60) == 0;
        if (regen) {
            ArrayList<Wand.Recharge> rec = h.buffs(Wand.Recharge.class);
            for (Wand.Recharge r : rec) r.wand.gainCharge(0.5f);
        }
    }

    @Override public final void onRevive(Hero h) {
        if (h.hasSkill(Skill.HOLD_FAST)) {
            HoldFast hf = Buff.getOrAttach(h, HoldFast.class, new ScreenSupplier(15));
            // Each revive sets the anchor to the current cell, replacing any earlier anchor on an
            // existing buff.
            hf.anchor = h.pos;
        }
    }

}
