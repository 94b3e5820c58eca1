/*
 * Shows one card per garden seed for a single bed, and each supplier and action is given this list
 * so it can read bedIndex.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.windows.WndGuildList;

import java.util.ArrayList;

import unnamed.BedTextSupplier;
import unnamed.DeferredAction2;
import unnamed.LabelSupplier;
import unnamed.SeedBedCondition;
import unnamed.TintSupplier;

public class GardenBedList
        extends GuildList {

    /**
     * Zero-based; the title shows bedIndex + 1, so bed 0 is titled as bed 1.
     */
    public final int bedIndex;
    @Override
    public final String title() {
        return Messages.text(Survivors.class, "bed", bedIndex + 1);
    }

    @Override
    public final String bodyText() {
        // 15 is passed as the body message's only argument.
        return Messages.text(Survivors.class, "bed_body", 15);
    }

    @Override
    public final void fill(ArrayList<WndGuildList.Entry> items) {
        for (AllianceGarden.Seed seed : AllianceGarden.Seed.values()) {
            GuildEntry e = new GuildEntry(new LabelSupplier(1, seed));
            e.icon = new TintSupplier(18, seed);
            e.title = new BedTextSupplier(this, seed, 0);
            e.buttonText = new BedTextSupplier(this, seed, 1);
            e.visible = new SeedBedCondition(this, seed);
            e.action = new DeferredAction2(0, this, seed);
            items.add(e);
        }
    }

    public GardenBedList(int bedIndex) {
        this.bedIndex = bedIndex;
    }

    /**
     * Overrides the base rule, which returns true only for ForgeList, so garden pages also use the
     * gold layout.
     */
    @Override
    public final boolean isCompact() {
        return true;
    }
}
