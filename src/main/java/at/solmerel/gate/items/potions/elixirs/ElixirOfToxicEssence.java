/*
 * Drinking it identifies the elixir and attaches a toxic imbue of a fixed 50 to the hero,
 * unaffected by grade; its recipe matches nothing and so crafts nothing.
 */
package at.solmerel.gate.items.potions.elixirs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.potions.UnknownRecipe;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ToxicImbue;

public class ElixirOfToxicEssence extends Draught {

    { baseValue=60; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        Buff.attachWithAmountScaled(hero, ToxicImbue.class, 50f);
    }

    /**
     * Elixirs are made, never found, and never graded.
     */
    @Override public final boolean isGradable(){return false;}

    public static class ElixirOfToxicEssenceRecipe extends UnknownRecipe {
    }
}
