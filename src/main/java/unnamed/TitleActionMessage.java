/*
 * Returns the button text for one title: a locked text when it is not unlocked, taken when it is
 * the current title, and take otherwise.
 */
package unnamed;

import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.messages.Messages;

import java.util.function.Supplier;

/** Tells apart the titles answer texts. */
public final class TitleActionMessage implements Supplier {
    public final boolean unlocked;
    public final Titles.Title title;
    public final Titles.Title current;

    public TitleActionMessage(final boolean unlocked, final Titles.Title title, final Titles.Title current) {
        this.unlocked = unlocked;
        this.title = title;
        this.current = current;
    }

    @Override
    public final Object get() {
        final boolean unlocked = this.unlocked;
        final Titles.Title title = this.title;
        // Lock state is tested first, so a locked title shows its locked text even when it equals
        // current.
        if (!unlocked) {
            String s;
            if (title.isRoadNotTaken()) {
                s = "road_not_taken";
            } else {
                s = "locked";
            }
            return Messages.get(Titles.class, s);
        }
        // Compared by reference, not by equals.
        if (title == this.current) {
            return Messages.get(Titles.class, "taken");
        }
        return Messages.get(Titles.class, "take");
    }
}
