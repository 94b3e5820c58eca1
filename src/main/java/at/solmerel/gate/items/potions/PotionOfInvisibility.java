/*
 * Drinking it identifies the potion, makes the hero invisible for a span scaled by the potion's
 * grade, and logs a message.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class PotionOfInvisibility extends Draught {

    { baseValue=40; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        // Invisible for 12 turns at grade 0, 20 at grade 1 and 30 at grade 2.
        Buff.attachWithAmountScaled(hero, Invisibility.class, 20*gradeDurationMultiplier());
        GLog.positive(Messages.forItem(this, "invisible"));
    }
}
