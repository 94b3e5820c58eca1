package unnamed;

import at.solmerel.gate.guild.Titles;

import java.util.function.BooleanSupplier;

public final class TitleChangePredicate implements BooleanSupplier {
    public final boolean enabled;
    public final Titles.Title fromTitle;
    public final Titles.Title toTitle;

    public TitleChangePredicate(boolean z, Titles.Title title, Titles.Title title2) {
        this.enabled = z;
        this.fromTitle = title;
        this.toTitle = title2;
    }

    @Override // java.util.function.BooleanSupplier
    public final boolean getAsBoolean() {
        return this.enabled && this.fromTitle != this.toTitle;
    }
}
