/*
 * Drinking it identifies the elixir, raises strength by one for good and attaches a Vigor buff
 * recording extra maximum health for 200 turns; Vigor saves and restores both its counter and its
 * boost.
 */
package at.solmerel.gate.items.potions.elixirs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.potions.UnknownRecipe;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class ElixirOfMight extends Draught {

    { baseValue=60; }

    @Override
    public final void applyToHero(Hero hero){
        identify(true);
        hero.strength++;
        // A Vigor already on the hero is reused, so drinking again restarts the count at 200 and
        // overwrites the boost rather than stacking a second buff.
        Vigor v=Buff.getOrAttach(hero, Vigor.class, Vigor::new);
        v.left=Vigor.DURATION;
        // The boost is 20% of maximum health at the moment of drinking, rounded: 8 for a hero with
        // 40.
        v.boost=Math.round(hero.maxHp*0.2f);
        GLog.positive(Messages.forItem(this, "msg"));
    }

    /**
     * Elixirs are made, never found, and never graded.
     */
    @Override public final boolean isGradable(){return false;}

    /**
     * Extra maximum health for a while after the elixir; the turn rules count it down.
     */
    public static class Vigor extends Buff {
        public static final int DURATION=200;
        private static final String LEFT="left";
        private static final String BOOST="boost";

        public int left=DURATION;
        public int boost=0;

        public final int hpBoost(){return boost;}

        /**
         * Both fields go into the bundle, so a reload keeps the remaining turns and the boost;
         * left starts at DURATION only on a fresh buff.
         */
        @Override public void storeInBundle(Bundle bundle){super.storeInBundle(bundle);bundle.putAt(left,LEFT);bundle.putAt(boost,BOOST);}
        @Override public void restoreFromBundle(Bundle bundle){super.restoreFromBundle(bundle);left=bundle.getInt(LEFT);boost=bundle.getInt(BOOST);}
    }

    public static class ElixirOfMightRecipe extends UnknownRecipe {
    }
}
