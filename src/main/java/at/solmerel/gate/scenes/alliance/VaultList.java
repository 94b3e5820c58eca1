/*
 * Fills the compact vault list with two groups, in this order: one entry per Trophy.Type, then one
 * entry per key returned by LockedGates.loadKeys. Trophy entries show the type's point value both
 * in the title and as the "+N" button. Their visibility, enabled and selected state come from
 * StateSupplier objects bound to the type. Key entries are named from the biome theme and the key
 * mode, and describe the biome's trait and hoard. They show a prestige award derived from the key
 * level.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.windows.WndGuildList;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.LockedGates;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.ArrayList;

import unnamed.ActionTask;
import unnamed.FlagSupplier;
import unnamed.ItemSupplier;
import unnamed.KeyTextSupplier;
import unnamed.StateSupplier;
import unnamed.TrophyTypeSupplier;
import unnamed.ValueSupplier;

public class VaultList extends GuildList {

    @Override
    public final String bodyText() {
        return Messages.get(GuildScene.class, "vault_body", HunterProfile.guildMarks());
    }

    @Override
    public final void fill(ArrayList<WndGuildList.Entry> entries) {
        for (Trophy.Type type : Trophy.Type.values()) {
            // The label comes from a supplier on the type, and the footer comes from a second
            // supplier on the same type with a different selector.
            GuildEntry entry = new GuildEntry(new TrophyTypeSupplier(type, 0));
            entry.icon = new ValueSupplier(7, type);
            entry.footer = new TrophyTypeSupplier(type, 1);
            entry.enabled = new StateSupplier(type, 0);
            entry.setTitle(Messages.get(GuildScene.class, "trophy_info", type.points));
            entry.setButtonText("+" + type.points);
            entry.visible = new StateSupplier(type, 1);
            entry.selected = new StateSupplier(type, 2);
            entry.action = new ActionTask(20, type);
            entries.add(entry);
        }

        // The keys are loaded each time fill runs, so the list follows whatever LockedGates
        // currently stores.
        for (LockedGates.Key key : LockedGates.loadKeys()) {
            GateBiome biome = key.biome;
            // This uses integer division: a threshold of 23 gives a prestige of 4, and any
            // threshold below 5 gives 0, which shows as "+0".
            int prestige = HunterProfile.markThreshold(key.level) / 5;
            GuildEntry entry = GuildEntry.ofText(
                    Messages.get(LockedGates.class, "name", biome.themeName(), key.getMode().toString())
            );
            // Every key entry shares this fixed icon, unlike trophy entries, whose icon comes from
            // a supplier.
            entry.setIcon(32);
            entry.footer = new KeyTextSupplier(7, key);
            entry.enabled = new FlagSupplier(5, key);
            entry.setTitle(Messages.get(
                    LockedGates.class, "rules",
                    LockedGates.traitFor(biome).getDescription(),
                    LockedGates.describeHoard(key.level, biome)
            ));
            // The same prestige value drives both the "+N" button and the note supplier, so the
            // two always agree.
            entry.setButtonText("+" + prestige);
            entry.note = new ItemSupplier(prestige, 5);
            entry.action = new ActionTask(19, key);
            entries.add(entry);
        }
    }

    @Override
    public final String title() {
        return Messages.get(GuildScene.class, "vault_btn");
    }

    @Override
    public final boolean isCompact() {
        return true;
    }
}
