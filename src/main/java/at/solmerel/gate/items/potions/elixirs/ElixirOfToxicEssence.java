package at.solmerel.gate.items.potions.elixirs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ToxicImbue;
import at.solmerel.gate.items.potions.PotionOfToxicGas;
import at.solmerel.gate.plants.Sorrowmoss;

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

    public static class ElixirOfToxicEssenceRecipe extends Recipe.SimpleRecipe {
        {
            ingredients = new Class[]{PotionOfToxicGas.class, Sorrowmoss.Seed.class};
            amounts = new int[]{1, 1};
            quantity = 8;
            result = ElixirOfToxicEssence.class;
            resultQuantity = 1;
        }
    }
}
