/*
 * Builds the guild relic list, one entry per Relic value. The values are copied into a list and
 * sorted by the integer key that RelicOrder supplies before entries are made. Nearly every field
 * of an entry is a RelicText, RelicFlag or other supplier built around the relic, so it is read
 * again when drawn. The header shows how many relics are equipped against the available companion
 * slots.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import unnamed.ProgressSupplier;
import unnamed.RelicFlag;
import unnamed.RelicOrder;
import unnamed.RelicText;
import unnamed.RelicUpdate;
import unnamed.ValueSupplier;

public class RelicList extends GuildList {

    /**
     * A relic counts as upgradable only while its durability is below its slot cost and it is not
     * equipped. For example, durability 2 with cost 3 qualifies unless the relic is worn.
     */
    public static boolean isUpgradable(Relic r){
        return r.getDurability() < r.getSlotCost() && !r.isEquipped();
    }

    @Override
    public final String bodyText() {
        return Messages.get(GuildScene.class, "relics_body", HunterProfile.guildMarks());
    }

    @Override
    public final String headerText() {
        return Messages.get(GuildScene.class, "relics_slots", Relic.countEquipped(), Relic.companionSlots());
    }

    @Override
    public final void fill( ArrayList entries ){
        // Relic.values() is copied into a new ArrayList so that sorting it leaves the enum order
        // untouched.
        ArrayList<Relic> list = new ArrayList<>(Arrays.asList(Relic.values()));
        // Comparator.comparingInt sorts by RelicOrder's key in ascending order, and List.sort is
        // stable, so relics with equal keys keep their enum order.
        list.sort(Comparator.comparingInt(new RelicOrder()));

        for (Relic r : list){
            GuildEntry e = new GuildEntry(new RelicText( r, 2));

            e.icon = new ValueSupplier( 0, r );
            e.subtitle = new RelicText( r, 3);
            e.footer = new RelicText( r, 4);
            e.enabled = new RelicFlag( r,2);
            e.title = new RelicText( r, 5);
            e.progress = new ProgressSupplier( r, 2);
            e.buttonText = new RelicText(r, 0);
            e.visible = new RelicFlag( r, 1);
            e.note = new RelicText( r,1);
            e.action = new RelicUpdate( r, 0);
            e.selected = new RelicFlag( r, 0);
            entries.add(e);
        }
    }

    @Override
    public final String title() {
        return Messages.get(GuildScene.class, "relics_btn");
    }

    @Override
    public final boolean isCompact() {
        return true;
    }
}
