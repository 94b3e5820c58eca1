/*
 * Builds display text for a title, chosen by kind: 0 gives the name, 1 the description, 2 a
 * clamped progress fraction or an empty string, and any other kind a full details text. The
 * details join the description with a hero message looked up by the title's name, then append a
 * progress block when there is one. That block shows clamped progress over target, adds a standing
 * line for SYSTEM_CHOSEN, and for completed titles of the e, f, g group points at the first
 * incomplete one.
 */
package unnamed;

import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.guild.Defiance;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.Numbers;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.Supplier;

public final class TitleTextSupplier implements Supplier {
    public final int kind;
    public final Titles.Title title;

    public TitleTextSupplier(Titles.Title title, int kind) {
        this.kind = kind;
        this.title = title;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        String result;
        Titles.Title title = this.title;
        switch (kind) {
            default:
                String progress = "";
                // Titles with target 0 get no progress block.
                if (title.getTarget() != 0) {
                    progress = Messages.get(Badges.class, "progress_total") + " ";
                    if (!Titles.isComplete(title)) {
                        // Clamps so over-achieved progress never exceeds the target: progress 150
                        // against target 100 shows as 100 over 100.
                        progress = progress + Numbers.format(Math.min(title.getProgress(), title.getTarget())) + "/" + Numbers.format(title.getTarget());
                        if (title == Titles.Title.SYSTEM_CHOSEN && Defiance.getStanding() > 0) {
                            progress = Interpolator.concat(progress, "\n", Messages.get(Titles.class, "weighs", Defiance.getStanding()));
                        }
                    } else {
                        // The array order decides which title counts as next.
                        Titles.Title[] group = {Titles.Title.e, Titles.Title.f, Titles.Title.g};
                        if (Arrays.asList(group).contains(title)) {
                            // show progress towards the first title of the group not yet completed
                            int j = 0;
                            while (true) {
                                // Past the third entry next is null, which means all three are
                                // complete.
                                Titles.Title next = j < 3 ? group[j] : null;
                                if (next == null) {
                                    // With all three done, the raw unclamped progress is shown
                                    // with the all-done message.
                                    progress = progress + title.getProgress() + "\n" + Messages.get(Badges.class, "progress_all");
                                    break;
                                }
                                if (!Titles.isComplete(next)) {
                                    // Replaces the total-progress prefix entirely; with e done and
                                    // f incomplete at target 50, progress 30 yields f's name, 30
                                    // and 50.
                                    progress = Messages.get(Badges.class, "progress_next", next.displayName(), Integer.valueOf(Math.min(title.getProgress(), next.getTarget())), Integer.valueOf(next.getTarget()));
                                    break;
                                }
                                j++;
                            }
                        } else {
                            // Completed titles outside the group get no progress block.
                            progress = "";
                        }
                    }
                }
                String flavor = title.description();
                boolean lost = title.isLost();
                // The key is h_ plus the lowercased enum name, with _lost appended for lost
                // titles; Locale.ROOT keeps the lowercasing independent of the device language.
                String key = "h_" + title.name().toLowerCase(Locale.ROOT) + (lost ? "_lost" : "");
                String heroDesc;
                if (title == Titles.Title.MERCY_OF_THE_PEAKS) {
                    // Only this title's message takes an argument, the bosses_spared counter.
                    heroDesc = Messages.get(Titles.class, key, BadgeStore.getCounter("bosses_spared"));
                } else {
                    heroDesc = Messages.get(Titles.class, key);
                }
                String text = Messages.get(Titles.class, "details", flavor, heroDesc);
                // The blank-line separator is added only when a progress block exists.
                if (!progress.isEmpty()) {
                    text = Interpolator.concat(text, "\n\n", progress);
                }
                result = text;
                break;
            case 0:
                result = title.displayName();
                break;
            case 1:
                result = title.description();
                break;
            case 2:
                result = "";
                // Follows the same rule as the details block: no target or already complete gives
                // an empty string.
                if (title.getTarget() == 0 || Titles.isComplete(title)) {
                    break;
                } else {
                    String current = Numbers.format(Math.min(title.getProgress(), title.getTarget()));
                    String total = Numbers.format(title.getTarget());
                    String score = Interpolator.concat(current, "/", total);
                    return score;
                }
        }
        return result;
    }
}
