package at.solmerel.gate.items.potions.elixirs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.potions.UnknownRecipe;
import at.solmerel.gate.actors.buffs.Barkskin;
import at.solmerel.gate.actors.buffs.Buff;

public class ElixirOfArcaneArmor extends Draught {

    { baseValue=60; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        // a lasting armour that wears off slowly
        Buff.getOrAttach(hero, Barkskin.class, Barkskin::new).set(5+hero.level/2, 50);
    }

    /**
     * Elixirs are made, never found, and never graded.
     */
    @Override public final boolean isGradable(){return false;}

    public static class ElixirOfArcaneArmorRecipe extends UnknownRecipe {
    }
}
