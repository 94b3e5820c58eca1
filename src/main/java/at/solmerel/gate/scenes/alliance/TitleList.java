/*
 * Supplies the guild list of titles: a first row for wearing none, then one row per title. fill
 * refreshes Titles before it reads the current title and each unlock state. Those values are
 * passed into the rows as values, so each row reflects the state at the moment fill ran.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.messages.Messages;

import java.util.ArrayList;

import unnamed.ActionTask;
import unnamed.DebugCommand;
import unnamed.NegatedBooleanSupplier;
import unnamed.TitleActionMessage;
import unnamed.TitleChangePredicate;
import unnamed.TitleTextSupplier;
import unnamed.TitleVisibility;
import unnamed.UnlockCondition;

public class TitleList extends GuildList {

    @Override
    public final String
    title() { return Messages.get( Titles.class, "registry" ); }

    @Override
    public final String
    bodyText() { return Messages.get( Titles.class, "registry_body" ); }

    @Override
    public final void
    fill( final ArrayList rows ) {
        Titles.refresh();

        final Titles.Title taken = Titles.current();

        // A row for wearing no title at all.
        final GuildEntry none = GuildEntry.ofText( Messages.get( Titles.class, "none" ) );
        none.setSubtitle( "" );
        // The none row reads "taken" when no title is worn and "take" otherwise.
        none.setButtonText( taken == null
            ? Messages.get( Titles.class, "taken" )
            : Messages.get( Titles.class, "take"  )
        );
        none.visible = new TitleVisibility( 3, taken );
        none.action  = new DebugCommand( 15 );
        none.lock();
        rows.add( none );

        for( final Titles.Title title : Titles.Title.values() ) {
            // Read once per title and passed by value into the row's selected, button and
            // visibility objects.
            final boolean unlocked = Titles.isUnlocked( title );

            final GuildEntry row = new GuildEntry( new TitleTextSupplier( title, 0 ) );
            row.subtitle    = new TitleTextSupplier( title, 1 );
            row.selected    = new NegatedBooleanSupplier( unlocked );
            row.footer      = new TitleTextSupplier( title, 2 );
            row.footerStyle = new UnlockCondition( 8 );
            row.hint        = new TitleTextSupplier( title, 3 );
            // The button text and visibility depend on both the unlock state and the title worn
            // when fill ran.
            row.buttonText  = new TitleActionMessage( unlocked, title, taken );
            row.visible     = new TitleChangePredicate( unlocked, title, taken );
            row.lock();
            row.action      = new ActionTask( 17, title );
            rows.add( row );
        }
    }

}
