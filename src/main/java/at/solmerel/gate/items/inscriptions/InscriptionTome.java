/*
 * Defines a reusable inscription tome that casts one recipe's scroll on each READ until its
 * charges run out. A gold tome starts with 3 charges and a grimoire with 5 when
 * Inscriptions.createItems builds it. recipeId links the tome to a recipe, and findRecipe resolves
 * it by key each time because the recipe map is keyed by code. Name, price, glow and image all
 * change with the grimoire flag.
 */
package at.solmerel.gate.items.inscriptions;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

public class InscriptionTome extends Item {

    public String recipeId = "identify";
    public int charges = 3;
    public boolean grimoire = false;

    {
        image = 364;
        defaultAction = "READ";
    }

    public final Inscriptions.Recipe findRecipe() {
        // This is a linear scan over all recipes. An unknown key returns null, which name shows as
        // "?" and READ treats as a no-op.
        for (Inscriptions.Recipe r : Inscriptions.recipes.values()) if (r.key.equals(recipeId)) return r;
        return null;
    }

    @Override
    public final String name() {
        Inscriptions.Recipe r = findRecipe();
        return Messages.get(this, grimoire ? "name_grimoire" : "name_tome", r == null ? "?" : r.displayName());
    }

    @Override
    public final void execute(Hero hero, String action) {
        super.execute(hero, action);
        if (action.equals("READ")) {
            Inscriptions.Recipe r = findRecipe();
            if (r == null) return;
            // Special recipes have a null itemClass, so a tome pointing at one does nothing on
            // READ and keeps its charges.
            Class sc = r.itemClass;
            if (sc == null) return;
            // The recipe's class must be a Parchment subtype, or this cast fails.
            Parchment s = (Parchment) Reflection.newInstance(sc);
            // curUser and curItem are set before activate so the scroll's activation sees the hero
            // and itself as the active item.
            Item.curUser = hero;
            Item.curItem = s;
            // The charge is spent and the tome consumed before the scroll activates. With one
            // charge left, the tome is gone by the time the effect runs.
            charges--;
            if (charges <= 0) {
                consume(hero);
                GLog.warn(Messages.get(this, "empty"));
            }
            Item.updateQuickslot();
            s.activate();
        }
    }

    @Override
    public final String status() { return Integer.toString(charges); }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putString("recipe", recipeId);
        bundle.putAt(charges, "charges");
        bundle.data.putBoolean("grimoire", grimoire);
    }

    @Override
    public final int price() {
        // Price is per remaining charge. A fresh gold tome is worth 25 * 3 = 75, and a fresh
        // grimoire 40 * 5 = 200.
        return (grimoire ? 40 : 25) * charges;
    }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList a = super.actions(hero);
        a.add("READ");
        return a;
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    @Override
    public final String description() {
        return Messages.get(this, grimoire ? "desc_grimoire" : "desc_tome", charges);
    }

    @Override
    public final boolean isIdentified() { return true; }

    @Override
    public final ItemSprite.Glowing glowing(){
        return new ItemSprite.Glowing(3f, grimoire ? Inscriptions.Rank.LEGEND.color : Inscriptions.Rank.GOLD.color);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        recipeId = bundle.getString("recipe");
        charges = bundle.getInt("charges");
        grimoire = bundle.has("grimoire");
        // The image is set again here because the instance initializer always resets it to the
        // tome image.
        image = grimoire ? 365 : 364;
    }
}
