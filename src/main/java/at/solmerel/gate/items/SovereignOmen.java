/*
 * Represents an omen item bound to one Sovereign, defaulting to SYLVARIS. Its name, description
 * and glow colour are all read from that sovereign. Only the sovereign needs to persist, and it is
 * saved as the enum constant's name under the key "who".
 */
package at.solmerel.gate.items;

import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;

public class SovereignOmen extends Item {
    public Sovereign sovereign = Sovereign.SYLVARIS;

    {
        image = 51;
        unique = true;
    }

    @Override
    public final String name() {
        // The sovereign's display name is passed into the localized name template.
        return Messages.get(this, "name", sovereign.getName());
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        // Stores name(), the enum constant identifier, rather than getName(), so restoreFromBundle
        // can map it back with valueOf.
        bundle.putString("who", sovereign.name());
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    @Override
    public final String description() {
        return Messages.get(this, "desc", sovereign.getName(), sovereign.getCondition());
    }

    @Override
    public final boolean isIdentified() {
        return true;
    }

    @Override
    public final ItemSprite.Glowing glowing() {
        // Glows with a 2.0 period in the sovereign's colour.
        return new ItemSprite.Glowing(2.0F, sovereign.color);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Enum valueOf throws IllegalArgumentException when the stored string matches no Sovereign
        // constant.
        sovereign = Sovereign.valueOf(bundle.getString("who"));
    }
}
