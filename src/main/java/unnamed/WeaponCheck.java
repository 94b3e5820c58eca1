package unnamed;

import at.solmerel.gate.guild.GuildWeapon;

import java.util.function.BooleanSupplier;

/**
 * A guild weapon's flags in the forge; type 0: owned or can be forged; type 1: it is the selected
 * weapon; type 2: its button does something (forge when unlocked, select when owned).
 */
public final class WeaponCheck implements BooleanSupplier {
	public final GuildWeapon.Kind kind;
	public final int type;

	public WeaponCheck(GuildWeapon.Kind kind, int type) {
		this.kind = kind;
		this.type = type;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 0:
			return kind.isOwned() || kind.isUnlocked();
		case 1:
			return GuildWeapon.selectedKind() == kind;
		case 2:
			return kind.isOwned() || kind.isUnlocked();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
