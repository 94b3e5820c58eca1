/*
 * Implements a single, non-stackable tome whose READ action lets the hero pick a subclass. Reading
 * records the hero as curUser and then shows the subclass window with this tome and the hero.
 * Picking it up triggers a class-award badge check.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.Badges;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.windows.WndChooseSubclass;

import java.util.ArrayList;

public class TomeOfMastery extends Item {
    {
        stackable = false;
        image = 45;
        defaultAction = "READ";
        unique = true;
    }

    @Override
    public final void execute(Hero hero, String action) {
        super.execute(hero, action);
        if (action.equals("READ")) {
            // curUser is set before the window opens, so it already refers to this hero while the
            // window is shown.
            curUser = hero;
            GameScene.show(new WndChooseSubclass(this, hero));
        }
    }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        actions.add("READ");
        return actions;
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    @Override
    public final boolean isIdentified() {
        return true;
    }


    @Override
    public final boolean doPickUp(int end, Hero hero) {
        // The badge check runs before the pickup itself, whether or not super.doPickUp then
        // succeeds.
        Badges.checkClassAwards();
        return super.doPickUp(end, hero);
    }
}
