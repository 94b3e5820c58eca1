package at.solmerel.gate.items.potions.elixirs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.FrostImbue;
import at.solmerel.gate.items.potions.PotionOfFrost;
import at.solmerel.gate.plants.Icecap;

public class ElixirOfIcyTouch extends Draught {

    { baseValue=60; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        Buff.attachWithAmountScaled(hero, FrostImbue.class, 50f);
    }

    /**
     * Elixirs are made, never found, and never graded.
     */
    @Override public final boolean isGradable(){return false;}

    public static class ElixirOfIcyTouchRecipe extends Recipe.SimpleRecipe {
        {
            ingredients = new Class[]{PotionOfFrost.class, Icecap.Seed.class};
            amounts = new int[]{1, 1};
            quantity = 6;
            result = ElixirOfIcyTouch.class;
            resultQuantity = 1;
        }
    }
}
