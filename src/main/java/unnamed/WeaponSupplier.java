package unnamed;

import at.solmerel.gate.guild.GuildWeapon;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.function.Supplier;

/**
 * A guild weapon's texts; type selects it. In the forge: 0 its name, 1 its effect, 2 its
 * durability once owned, else what forging it needs, 3 the button (the price: 3 trophies and
 * 15 * damage + 30 marks, or select / selected), 4 the confirmation before forging. At the ice
 * elf's inlay: 5 its name, 6 its effect, 7 the inlay's effect once inlaid, 8 the inlay's price.
 */
public final class WeaponSupplier implements Supplier<String> {
	public final GuildWeapon.Kind kind;
	public final int type;

	public WeaponSupplier(GuildWeapon.Kind kind, int type) {
		this.kind = kind;
		this.type = type;
	}

	public static int price(GuildWeapon.Kind kind) {
		return 15 * kind.damage + 30;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 0:
		case 5:
			return kind.displayName();
		case 1:
		case 6:
			return kind.effectText();
		case 2:
			if (kind.isOwned()) {
				return kind.maxDurability() + "/250";
			}
			return Messages.get(GuildScene.class, "gweapon_needs", kind.trophy.getTitle(), price(kind));
		case 3:
			if (!kind.isOwned()) {
				return Integer.toString(price(kind));
			}
			return Messages.get(GuildScene.class, GuildWeapon.selectedKind() == kind ? "gweapon_selected" : "gweapon_select");
		case 4:
			if (!kind.isOwned()) {
				return Messages.get(GuildScene.class, "gweapon_forge_confirm", kind.displayName(), kind.trophy.getTitle(), price(kind));
			}
			return null;
		case 7:
			return Survivors.isWeaponInlaid(kind) ? Messages.get(Survivors.class, "inlay_weapon_desc") : "";
		case 8:
			return Integer.toString(60);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
