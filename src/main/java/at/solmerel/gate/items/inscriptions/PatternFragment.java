/*
 * Defines a pattern fragment that teaches one inscription recipe when studied. recipeId starts
 * empty and is filled by pickRandomRecipe whenever the fragment is collected. Studying marks the
 * recipe known through Inscriptions.markKnown, shows its name and code, then consumes the fragment
 * and costs a turn. Name and description fall back gracefully while no recipe is set.
 */
package at.solmerel.gate.items.inscriptions;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class PatternFragment extends Item {

    public String recipeId = "";

    {
        image = 362;
        defaultAction = "STUDY";
    }

    public final Inscriptions.Recipe findRecipe() {
        for (Inscriptions.Recipe r : Inscriptions.recipes.values()) if (r.key.equals(recipeId)) return r;
        return null;
    }

    @Override
    public final String name() {
        Inscriptions.Recipe r = findRecipe();
        // Until a recipe is set, or if the key matches nothing, the base item name is shown.
        return r == null ? super.name() : Messages.get(this, "name_of", r.displayName());
    }

    @Override
    public final void execute(Hero hero, String action) {
        super.execute(hero, action);
        if (action.equals("STUDY")) {
            Inscriptions.Recipe r = findRecipe();
            // With no resolvable recipe, study does nothing and the fragment is kept.
            if (r == null) return;
            Inscriptions.markKnown(r.key);
            GLog.highlight(Messages.get(this, "learned", r.displayName(), r.code));
            consume(hero);
            hero.spend(1f);
        }
    }

    @Override
    public final boolean collect(Bag container) {
        // A recipe is picked on every collect, so a fragment collected again gets a new recipe.
        pickRandomRecipe();
        return super.collect(container);
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putString("recipe", recipeId);
    }

    @Override
    public final int price() { return 20; }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList a = super.actions(hero);
        a.add("STUDY");
        return a;
    }

    // prefers recipes not yet known, falls back to known ones
    public final void pickRandomRecipe() {
        // Both pools leave out special recipes, so a fragment can only teach an ordinary scroll
        // recipe.
        ArrayList<Inscriptions.Recipe> pool = Inscriptions.unknownRecipes();
        if (pool.isEmpty()) pool = new ArrayList<>(Inscriptions.knownRecipes());
        // If both pools are empty, recipeId is left as it was.
        if (!pool.isEmpty()) recipeId = Random.pickRandom(pool).key;
    }

    @Override
    public final boolean isUpgradable() { return false; }

    @Override
    public final String description() {
        Inscriptions.Recipe r = findRecipe();
        // The description shows the recipe's code, or "?" while no recipe is set.
        return Messages.get(this, "desc", r == null ? "?" : r.code);
    }

    @Override
    public final boolean isIdentified() { return true; }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        recipeId = bundle.getString("recipe");
    }
}
