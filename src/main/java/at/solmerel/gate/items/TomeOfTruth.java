/*
 * Implements a readable tome tied to one Sovereign, defaulting to SYLVARIS. Its name, description
 * and glow come from that sovereign. The READ action, which is also the default, shows a titled
 * window with the item's sprite, its sovereign-based name and the sovereign's tome text. The
 * sovereign persists as the enum constant name under "who", matching the key used by
 * SovereignOmen.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.windows.WndTitledMessage;

import java.util.ArrayList;

public class TomeOfTruth extends Item {
    public Sovereign sovereign = Sovereign.SYLVARIS;

    {
        image = 52;
        unique = true;
        defaultAction = "READ";
    }

    @Override
    public final String name() {
        return Messages.get(this, "name", sovereign.getName());
    }

    @Override
    public final void execute(Hero hero, String action) {
        super.execute(hero, action);
        if (action.equals("READ")) {
            // name() is called here, so the window title carries the same sovereign-specific name
            // shown in the inventory.
            GameScene.show(new WndTitledMessage(new ItemSprite(this), name(), sovereign.getTome()));
        }
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        // Saving the constant identifier rather than the display name lets restoreFromBundle
        // rebuild it with valueOf.
        bundle.putString("who", sovereign.name());
    }

    @Override
    public final ArrayList actions(Hero hero) {
        ArrayList actions = super.actions(hero);
        // READ is appended to the base actions; unlike the sigil and crest, DROP and THROW are
        // left in.
        actions.add("READ");
        return actions;
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    @Override
    public final String description() {
        return Messages.get(this, "desc", sovereign.getName());
    }

    @Override
    public final boolean isIdentified() {
        return true;
    }

    @Override
    public final ItemSprite.Glowing glowing() {
        // Glows with a 3.0 period in the sovereign's colour, versus 2.0 for the omen.
        return new ItemSprite.Glowing(3.0F, sovereign.color);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Throws IllegalArgumentException if the saved string matches no Sovereign constant.
        sovereign = Sovereign.valueOf(bundle.getString("who"));
    }
}
