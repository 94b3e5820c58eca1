/*
 * Produces a display string for one survivor kind on each get call, choosing the text by variant:
 * 0 gives an entry heading, 1 a status line, 2 an info line, and any other value a button label.
 * State is read from SurvivorRite on every call, so the text follows the current rite state rather
 * than the state at construction.
 */
package unnamed;

import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.messages.Messages;

import java.util.function.Supplier;

/** Tells apart the survivor entry texts. */
public final class SurvivorEntryMessage implements Supplier {
    public final int variant;
    public final Survivors.Kind kind;

    public SurvivorEntryMessage(final Survivors.Kind kind, final int variant) {
        this.variant = variant;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0: {
                final Survivors.Kind kind = this.kind;
                final String s;
                // A finished rite gets the entry_done key, and both keys are formatted with the
                // rite name.
                if (SurvivorRite.isDone(kind)) {
                    s = "entry_done";
                } else {
                    s = "entry";
                }
                return Messages.format(SurvivorRite.class, s, SurvivorRite.getRiteName(kind));
            }
            case 1: {
                final Survivors.Kind kind = this.kind;
                String s2;
                // The checks run in order, so a finished rite shows its tier name even while it is
                // also the active one; the wait text appears only when the rite is neither done,
                // active nor available.
                if (SurvivorRite.isDone(kind)) {
                    s2 = SurvivorRite.getTierName(kind);
                } else if (SurvivorRite.getActiveRite() == kind) {
                    s2 = Messages.format(SurvivorRite.class, "entry_along", kind.biome.themeName());
                } else if (SurvivorRite.isAvailable(kind)) {
                    s2 = Messages.format(SurvivorRite.class, "entry_asks", kind.biome.themeName());
                } else {
                    s2 = Messages.format(SurvivorRite.class, "entry_wait", SurvivorRite.getWaitRemaining(kind));
                }
                return s2;
            }
            case 2: {
                final Survivors.Kind kind = this.kind;
                return Messages.format(SurvivorRite.class, "entry_info", kind.biome.themeName(), SurvivorRite.getRiteName(kind), SurvivorRite.getTierName(kind), 3);
            }
            default: {
                final Survivors.Kind kind = this.kind;
                final String s3;
                // Same precedence as variant 1: done beats active, and every other case offers
                // btn_take.
                if (SurvivorRite.isDone(kind)) {
                    s3 = "btn_done";
                } else if (SurvivorRite.getActiveRite() == kind) {
                    s3 = "btn_stay";
                } else {
                    s3 = "btn_take";
                }
                return Messages.get(SurvivorRite.class, s3);
            }
        }
    }
}
