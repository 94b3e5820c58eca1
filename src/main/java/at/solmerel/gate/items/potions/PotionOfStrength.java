/*
 * Drinking it identifies the potion and raises the hero's strength by one, shown over the hero's
 * sprite and in the log.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class PotionOfStrength extends Draught {

    { baseValue=50; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        // No upper bound is checked here, so each potion drunk adds one more point.
        hero.strength++;
        hero.sprite.showStatus(0x00FF00, Messages.get(this, "msg_1"), -1);
        GLog.positive(Messages.forItem(this, "msg_2"));
    }

    /**
     * Never graded: one point of strength whatever the grade.
     */
    @Override public final boolean isGradable(){return false;}
}
