/*
 * Defines the blank scroll, the stackable item whose default INSCRIBE action opens the inscription
 * window in CREATE mode. It first checks that the hero carries any beast blood, and findBlood is
 * the shared helper that reports the best blood in the hero's belongings.
 */
package at.solmerel.gate.items.inscriptions;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndInscribe;

import java.util.ArrayList;

public class BlankScroll extends Item {

    {
        image = 360;
        stackable = true;
        defaultAction = "INSCRIBE";
    }

    // returns the highest-ranked blood the hero carries, or null
    public static BeastBlood findBlood(Hero hero) {
        BeastBlood bestBlood = null;
        for (Object i : hero.belongings) {
            if (i instanceof BeastBlood) {
                BeastBlood blood = (BeastBlood)i;
                // The comparison is strict, so among bloods of equal rank the first one met in
                // iteration order is kept.
                if (bestBlood == null ||
                        blood.getRank().ordinal() > bestBlood.getRank().ordinal()){
                    bestBlood = blood;
                }
            }
        }
        return bestBlood;
    }

    @Override
    public final void execute(Hero hero, String action) {
        // The base action handling runs first, so base actions still work and only INSCRIBE gets
        // the extra handling.
        super.execute(hero, action);
        if (action.equals("INSCRIBE")) {
            // The window is never opened without blood. The hero gets a warning instead and
            // nothing else happens.
            if (findBlood(hero) == null) {
                GLog.warn(Messages.get(this, "no_blood"));
                return;
            }
            // The scroll passes itself to the window with a null second argument.
            GameScene.show(new WndInscribe(WndInscribe.Mode.CREATE, null, this));
        }
    }
    @Override public final int price() {
        // Price is a flat 15 per scroll in the stack.
        return 15 * quantity;
    }
    @Override public final ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        actions.add("INSCRIBE");
        return actions;
    }
    @Override public final boolean isUpgradable() {
        return false;
    }
    @Override public final boolean isIdentified() {
        return true;
    }
}
