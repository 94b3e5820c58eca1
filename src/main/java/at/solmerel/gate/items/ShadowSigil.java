/*
 * Provides a unique, undroppable item that opens the hero's shadow army roster. Every executed
 * action first gets or attaches a ShadowArmy buff on the hero. Only the COMMAND action then opens
 * the roster.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;

import java.util.ArrayList;

import unnamed.SpawnSupplier;

public class ShadowSigil extends Item {
    {
        image = 311;
        defaultAction = "COMMAND";
        unique = true;
        bones = false;
    }

    @Override
    public final void execute(Hero hero, String action) {
        super.execute(hero, action);
        final ShadowArmy army;
        // Runs before the action check, so the buff is ensured on the hero for any action, not
        // only COMMAND.
        army = Buff.getOrAttach(hero, ShadowArmy.class, new SpawnSupplier(6));
        if (action.equals("COMMAND")) {
            army.openRoster();
        }
    }

    @Override
    public final int price() {
        return 0;
    }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        // Removing DROP and THROW keeps the sigil in the inventory; COMMAND is appended last and
        // is also the default action.
        actions.remove("DROP");
        actions.remove("THROW");
        actions.add("COMMAND");
        return actions;
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    @Override
    public final String description() {
        return Messages.get(this, "desc");
    }

    @Override
    public final boolean isIdentified() {
        return true;
    }
}
