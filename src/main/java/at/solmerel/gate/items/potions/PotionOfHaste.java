/*
 * On drinking, identifies itself and hastes the hero with a warning message and spell effect.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Haste;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.SpellSprite;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class PotionOfHaste extends Draught {

    { baseValue=40; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        // Haste amount is 20 scaled by grade: 12, 20 or 30 for grades 0, 1 and 2.
        Buff.attachWithAmountScaled(hero, Haste.class, 20*gradeDurationMultiplier());
        GLog.warning(Messages.forItem( this, "energetic"));
        SpellSprite.cast(4,hero);
    }
}
