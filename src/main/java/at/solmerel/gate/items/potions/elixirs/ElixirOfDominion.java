/*
 * Drinking it identifies the elixir, adds 0.5 to the hero's dominion and logs a message; its
 * recipe matches nothing, so it cannot be crafted.
 */
package at.solmerel.gate.items.potions.elixirs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.potions.UnknownRecipe;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class ElixirOfDominion extends Draught {

    { baseValue=60; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        // Nothing caps the sum, so two elixirs raise dominion by a full 1.0.
        hero.dominion+=0.5f;
        GLog.positive(Messages.forItem(this, "msg"));
    }

    /**
     * Elixirs are made, never found, and never graded.
     */
    @Override public final boolean isGradable(){return false;}

    public static class ElixirOfDominionRecipe extends UnknownRecipe {
    }
}
