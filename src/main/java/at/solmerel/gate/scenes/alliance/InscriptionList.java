/*
 * Builds the guild list of inscription recipes, one entry per recipe that is not flagged special.
 * fill walks Inscriptions.recipes in the map's value order and gives each entry the same icon. The
 * entry's title, button text, visibility, count and action are supplier objects built around the
 * recipe, so they are read from the recipe each time rather than fixed here. bodyText puts the
 * rescue ink cost and the current guild marks into the intro.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.ActionTask;
import unnamed.CountSupplier;
import unnamed.RecipeText;
import unnamed.VisibleSupplier;

public class InscriptionList extends GuildList {

    @Override
    public final String bodyText(){
        return Messages.get(GuildScene.class, "inscr_body", Survivors.rescueCostInk(), HunterProfile.guildMarks());
    }

    @Override
    public final void fill(final ArrayList entries){
        for (Inscriptions.Recipe r : Inscriptions.recipes.values() ){
            // Special recipes get no entry at all, so they cannot be seen or bought from this
            // list.
            if (r.special) continue;
            // RecipeText is given the same recipe with a different selector for the body (0),
            // title (1) and button label (2).
            GuildEntry e = new GuildEntry(new RecipeText( r, 0));
            e.setIcon(362);
            e.title = new RecipeText( r, 1);
            e.buttonText = new RecipeText( r, 2);
            e.visible = new VisibleSupplier( 1, r);
            e.count = new CountSupplier( 23, r);
            e.action = new ActionTask( 7, r);
            entries.add(e);
        }
    }

    @Override
    public final String title() {
        return Messages.get(GuildScene.class, "inscr_btn");
    }

    @Override
    public final boolean isCompact() {
        return true;
    }
}
