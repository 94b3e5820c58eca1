/*
 * Drinking it identifies the elixir, heals at once as much as PotionOfHealing.heal does, cures the
 * same ailments and, when the hero has a hunger buff, eases hunger.
 */
package at.solmerel.gate.items.potions.elixirs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.potions.UnknownRecipe;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.items.potions.PotionOfHealing;

public class ElixirOfHoneyedHealing extends Draught {

    { baseValue=60; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        // There is no grade multiplier here: a hero at 10 of 40 health is offered 0.8 × 40 + 14 =
        // 46, and healBy stops at 40.
        PotionOfHealing.healBy(hero, Math.round(0.8f*hero.maxHp+14));
        PotionOfHealing.cure(hero);
        Hunger hunger=hero.buff(Hunger.class);
        // Without a Hunger buff this step is skipped.
        if(hunger!=null) hunger.satisfy(150f);
    }

    /**
     * Elixirs are made, never found, and never graded.
     */
    @Override public final boolean isGradable(){return false;}

    public static class ElixirOfHoneyedHealingRecipe extends UnknownRecipe {
    }
}
