package unnamed;

import at.solmerel.gate.guild.GuildWeapon;
import at.solmerel.gate.guild.Survivors;

import java.util.function.BooleanSupplier;

/**
 * Whether a weapon's inlay button shows: type 3, it can be inlaid now (Survivors.canInlayWeapon).
 */
public final class WeaponVisibility implements BooleanSupplier {
	public final GuildWeapon.Kind kind;
	public final int type;

	public WeaponVisibility(GuildWeapon.Kind kind, int type) {
		this.kind = kind;
		this.type = type;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 3:
			return Survivors.canInlayWeapon(kind);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
