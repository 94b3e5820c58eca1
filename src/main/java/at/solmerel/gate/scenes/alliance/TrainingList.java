/*
 * Builds the compact perk-training list. The body text reports the player's guild marks, and fill
 * appends one entry per HunterProfile.Perk constant, in declaration order. Each entry's label
 * comes from a "perk_" message key built from the lower-cased constant name. Its progress, title,
 * button text, visibility and click action are supplier objects that hold the perk.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.windows.WndGuildList;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActionTask;
import unnamed.FlagSupplier;
import unnamed.Interpolator;
import unnamed.ProgressSupplier;
import unnamed.TextSupplier;

public class TrainingList extends GuildList {

    @Override
    public final String bodyText() {
        return Messages.get(GuildScene.class, "training_body", HunterProfile.guildMarks());
    }

    @Override
    public final void fill(ArrayList<WndGuildList.Entry> entries) {
        for (HunterProfile.Perk perk : HunterProfile.Perk.values()) {
            // Locale.ROOT keeps the lower-casing the same on every device locale, so a name like
            // "INSIGHT" maps to "perk_insight" and not to a locale-specific spelling.
            GuildEntry entry = GuildEntry.ofText(
                    Messages.get(GuildScene.class, Interpolator.concat("perk_", perk.name().toLowerCase(Locale.ROOT)))
            );
            // icon by perk declaration order
            int ordinal = perk.ordinal();
            // Only the first three ordinals get their own icon; every perk from ordinal 3 onward
            // shares the last icon.
            entry.setIcon(ordinal == 0 ? 53 : ordinal == 1 ? 103 : ordinal == 2 ? 420 : 550);
            entry.progress = new ProgressSupplier(perk, 3);
            entry.title = new TextSupplier(perk, 0);
            entry.buttonText = new TextSupplier(perk, 1);
            entry.visible = new FlagSupplier(4, perk);
            entry.action = new ActionTask(18, perk);
            // Entries are appended to the caller's list without clearing it, so anything already
            // there stays in front of the perks.
            entries.add(entry);
        }
    }

    @Override
    public final String title() {
        return Messages.get(GuildScene.class, "training");
    }

    @Override
    public final boolean isCompact() {
        return true;
    }
}
