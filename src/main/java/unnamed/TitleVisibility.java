package unnamed;

import at.solmerel.gate.guild.Titles;

import java.util.function.BooleanSupplier;

/**
 * Whether the title list's "no title" row has something to do: type 3, a title is worn now (the
 * row takes it off, DebugCommand 15).
 */
public final class TitleVisibility implements BooleanSupplier {
	public final int type;
	public final Titles.Title taken;

	public TitleVisibility(int type, Titles.Title taken) {
		this.type = type;
		this.taken = taken;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 3:
			return taken != null;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
