/*
 * True only when enabled is set and the two titles are different references. With the same Title
 * object on both sides the result is false, and a disabled predicate always gives false.
 */
package unnamed;

import at.solmerel.gate.guild.Titles;

import java.util.function.BooleanSupplier;

public final class TitleChangePredicate implements BooleanSupplier {
    public final boolean enabled;
    public final Titles.Title fromTitle;
    public final Titles.Title toTitle;

    public TitleChangePredicate(boolean enabled, Titles.Title fromTitle, Titles.Title toTitle) {
        this.enabled = enabled;
        this.fromTitle = fromTitle;
        this.toTitle = toTitle;
    }

    @Override // java.util.function.BooleanSupplier
    public final boolean getAsBoolean() {
        return this.enabled && this.fromTitle != this.toTitle;
    }
}
