/*
 * Grants exactly the experience the hero needs for the next level; it resists cold and heat and
 * has no grades.
 */
package at.solmerel.gate.items.potions;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.Flare;

public class PotionOfExperience extends Draught {
    {exposureImmune=true;instantIdentify=true;baseValue=50;baseQuantity=8;}

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        hero.gainXp(hero.xpToNextLevel(),PotionOfExperience.class);
        Flare.show(hero.sprite,6,0xFFFF00,2f);
    }

    @Override public final boolean isGradable(){return false;}
}
