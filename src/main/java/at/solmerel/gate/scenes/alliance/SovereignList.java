/*
 * Supplies the guild list of sovereigns: a title, a body text that carries the slain count, and
 * one entry per sovereign whose fields are objects bound to that sovereign together with a
 * selector number.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.ArrayList;

import unnamed.ActionTask;
import unnamed.SovereignFlag;
import unnamed.SovereignInfoText;
import unnamed.ValueSupplier;

public class SovereignList extends GuildList {

    @Override
    public final String
    title() { return Messages.get( GuildScene.class, "sov_btn" ); }

    @Override
    public final String
    bodyText() { return Messages.get( GuildScene.class, "sov_body", Sovereign.countSlain() ); }

    @Override
    public final void
    fill( final ArrayList rows ) {
        for( final Sovereign sovereign : Sovereign.values() ) {
            // Every sovereign gets a row except EIGHTH, which appears only once it is unlocked.
            if( (sovereign != Sovereign.EIGHTH) || sovereign.isUnlocked() ) {
                // The same sovereign is paired with different numbers to fill the texts, flags,
                // badge and action of one entry.
                final GuildEntry entry = new GuildEntry( new SovereignInfoText( sovereign, 0 ) );
                entry.title      = new SovereignInfoText( sovereign, 1 );
                entry.selected   = new SovereignFlag( sovereign, 0 );
                entry.badge      = new ValueSupplier( 3, sovereign );
                entry.buttonText = new SovereignInfoText( sovereign, 2 );
                entry.visible    = new SovereignFlag( sovereign, 1 );
                entry.locked     = new SovereignFlag( sovereign, 2 );
                entry.action     = new ActionTask( 14, sovereign );
                rows.add( entry );
            }
        }
    }

}
