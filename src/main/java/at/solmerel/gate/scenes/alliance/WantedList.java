/*
 * Shows the wanted board. Constructing the list refreshes the notices; fill then adds three notice
 * slots, followed by one entry per head on the wall. An empty slot becomes a "waiting"
 * placeholder, and a filled slot becomes a locked entry with sighting text, count, footer and a
 * track action. A wall head becomes an entry with no action. Its hint carries the name of the item
 * whose class name is stored in the head's detail, when that class yields an Item.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.windows.WndGuildList;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

import unnamed.ActionTask;
import unnamed.FlagSupplier;
import unnamed.HintSupplier;
import unnamed.NoticeSupplier;
import unnamed.StatusMapper;
import unnamed.UnlockCondition;
import unnamed.ValueSupplier;

public class WantedList extends GuildList {

    /**
     * The refresh runs at construction, before any call to fill on this instance, so loadNotice
     * reads slots that have already been refreshed.
     */
    public WantedList() {
        Wanted.refreshNotices();
    }

    /**
     * The rank letter comes from getNextRank(), while the rank name comes from the notice's rank
     * field.
     */
    public static String sightingText(Wanted.Notice notice) {
        return Messages.get(
                Wanted.class, "seen",
                GateCreature.rankLetter(notice.getNextRank()),
                Messages.get(notice.getCreatureClass(), "name"), Wanted.getRankName(notice.rank),
                notice.biome.themeName()
        );
    }

    @Override
    public final String bodyText() {
        return Messages.get(Wanted.class, "body");
    }

    @Override
    public final void fill(ArrayList<WndGuildList.Entry> entries) {
        // Slots 0 to 2 are always listed, and a missing notice gets a placeholder, so the notice
        // rows always come before the wall entries.
        for (int i = 0; i < 3; i++) {
            Wanted.Notice notice = Wanted.loadNotice(i);
            if (notice == null) {
                GuildEntry entry = GuildEntry.ofText(Messages.get(Wanted.class, "empty"));
                entry.setSubtitle(Messages.get(Wanted.class, "empty_info"));
                entry.setButtonText(Messages.get(Wanted.class, "waiting"));
                entry.visible = new UnlockCondition(8);
                entry.selected = new UnlockCondition(18);
                entries.add(entry);
                continue;
            }

            GuildEntry entry = GuildEntry.ofText(notice.name);
            entry.setSubtitle(sightingText(notice));
            entry.hint = new NoticeSupplier(0, notice);
            entry.count = new ValueSupplier(10, notice);
            entry.footer = new NoticeSupplier(1, notice);
            // Enabled and visible are built from the same selector and the same notice.
            entry.enabled = new FlagSupplier(6, notice);
            entry.setButtonText(Messages.get(Wanted.class, "track"));
            entry.visible = new FlagSupplier(6, notice);
            entry.lock();
            entry.action = new ActionTask(21, notice);
            entries.add(entry);
        }

        for (Wanted.Head head : Wanted.loadWall()) {
            // The name stays empty when detail is null or empty, or when no Item can be made from
            // it.
            String itemName = "";
            if (head.detail != null && !head.detail.isEmpty()) {
                Class<?> itemClass = null;
                // A failed lookup is reported to Game.reportError and is not rethrown, so the loop
                // continues with itemClass left null.
                try {
                    itemClass = StatusMapper.classForName(head.detail);
                } catch (Exception e) {
                    Game.reportError(e);
                }

                Object item = Reflection.newInstance(itemClass);
                // instanceof is false for null, so a null result from newInstance also leaves the
                // name empty.
                if (item instanceof Item) {
                    itemName = ((Item) item).name();
                }
            }

            // A wall entry sets no action, unlike a notice entry, so it only displays.
            GuildEntry entry = GuildEntry.ofText(head.name);
            // a blank notice resolves the creature class from its stored name
            Wanted.Notice notice = new Wanted.Notice();
            notice.creature = head.creature;
            entry.setSubtitle(Messages.get(
                    Wanted.class, "head",
                    GateCreature.rankLetter(head.rank), Messages.get(notice.getCreatureClass(), "name")
            ));
            entry.hint = new HintSupplier(1, itemName, head);
            entry.setButtonText(Messages.get(Wanted.class, "claimed_btn"));
            entry.visible = new UnlockCondition(8);
            entries.add(entry);
        }
    }

    @Override
    public final String title() {
        return Messages.get(Wanted.class, "title");
    }
}
