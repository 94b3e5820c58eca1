/*
 * Base for single-use remains items: each subclass supplies applyEffect, and execute runs it for
 * the USE action. It then charges one turn and removes the item from the backpack. These items
 * don't stack, can go in a quickslot and sell for 50.
 */
package at.solmerel.gate.items.remains;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Handling;
import at.solmerel.gate.items.Item;

import java.util.ArrayList;

public abstract class RemainsItem extends Item {

    {
        stackable = false;
        quickable = true;
        primaryAction = "USE";
    }

    public static final int BASE_LEVEL = 0;

    public abstract void applyEffect(Hero hero);

    @Override
    public final void execute(final Hero hero, String action) {
        super.execute(hero, action);
        if ("USE".equals(action)) {
            Handling.refreshView(hero);
            // The effect runs while the item is still in the backpack; the item is detached only
            // after the turn is charged.
            applyEffect(hero);
            hero.spend(1.0F);
            detach(hero.belongings.backpack);
        }
    }

    @Override
    public final int sellPrice() {
        return 5 * 10;
    }

    @Override
    public final ArrayList<String> actions(Hero hero) {
        ArrayList<String> actions = super.actions(hero);
        actions.add("USE");
        return actions;
    }
}
