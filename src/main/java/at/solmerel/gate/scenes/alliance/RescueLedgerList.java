/*
 * Builds the guild list of rescue ledger entries, shown in reverse of the order the ledger returns
 * them. Entries with status 4 are treated as gone, and that flag decides their struck-through
 * name, count colour and selection. headerText and fill each load the ledger separately, and an
 * empty ledger produces a header message and no entries. The two static helpers find whether an
 * entry is the current companion, matched by id, and build its short description.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.guild.RescueLedger;
import at.solmerel.gate.guild.RescueLedger.Entry;
import at.solmerel.gate.messages.Messages;

import java.util.ArrayList;

import unnamed.ActionTask;
import unnamed.ColorSupplier;
import unnamed.EntryToggle;
import unnamed.RescueEntryText;
import unnamed.SelectionSupplier;

public class RescueLedgerList extends GuildList {

    @Override
    public final String headerText() {
        // A null header means no header line; the empty message is shown only when the ledger has
        // no entries.
        if (RescueLedger.loadLedger().isEmpty()) return Messages.get(RescueLedger.class, "empty");
        return null;
    }

    @Override
    public final String title() {
        return Messages.get(RescueLedger.class, "title");
    }

    @Override
    public final String bodyText() {
        return Messages.get(RescueLedger.class, "body", RescueLedger.LEVELS[0]);
    }

    @Override
    public final void fill( ArrayList entries ){
        ArrayList<Entry> ledger = RescueLedger.loadLedger();
        // The loop runs from the last index down to 0, so the ledger's last entry is listed first.
        for ( int i = ledger.size() - 1; i >= 0; i-- ){
            Entry re = ledger.get(i);
            // status 4 marks an entry that is gone
            final boolean gone = re.status == 4;
            // A gone entry shows its name inside the struck message instead of the bare name.
            GuildEntry e = GuildEntry.ofText( gone ? Messages.get(RescueLedger.class, "struck", re.name) : re.name);

            e.subtitle = new RescueEntryText( re, 0);
            e.hint = new RescueEntryText( re, 1);

            e.count = new ColorSupplier( 1, re, gone);
            e.buttonText = new RescueEntryText( re, 2);
            e.visible = new EntryToggle( re, 0);
            // lock() is called on every entry before its action and checked state are attached.
            e.lock();
            e.action = new ActionTask( 10, re);
            e.checked = new EntryToggle( re, 1);
            e.selected = new SelectionSupplier( re, gone);
            entries.add(e);
        }
    }

    public static boolean isCurrent(final Entry re){
        final Entry f = RescueLedger.getCompanion();
        // The match is by id, so a different Entry object with the same id still counts as
        // current; with no companion the result is false.
        return f != null && f.id == re.id;
    }

    public static String describeEntry(final Entry re){
        // Gone entries get a fixed short text and show no rank or calling.
        if (re.status == 4) return Messages.get(RescueLedger.class, "gone_short");
        return Messages.get(RescueLedger.class, "line", GateCreature.rankLetter(re.rank), re.calling.getLabel());
    }
}
