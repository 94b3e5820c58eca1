/*
 * Drinking it identifies the elixir and sets a healing-over-time buff on the hero, passing
 * Math.round(1.5 × maxHp) as the total, 60 for a hero with 40.
 */
package at.solmerel.gate.items.potions.elixirs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.potions.UnknownRecipe;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Healing;

public class ElixirOfAquaticRejuvenation extends Draught {

    { baseValue=60; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        // heals half again the maximum health, slowly
        Buff.getOrAttach(hero, Healing.class, Healing::new).setHeal(0.02f, Math.round(hero.maxHp*1.5f), 1);
    }

    /**
     * Elixirs are made, never found, and never graded.
     */
    @Override public final boolean isGradable(){return false;}

    /**
     * As an UnknownRecipe its matches always returns false, so the crafting table can list the
     * elixir but never craft it.
     */
    public static class ElixirOfAquaticRejuvenationRecipe extends UnknownRecipe {
    }
}
