package unnamed;

import at.solmerel.gate.guild.GuildWeapon;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.persistence.GameSettings;

import java.util.Locale;

/**
 * A guild weapon's button; type 0 (forge): forges it when unlocked (3 of its trophies and
 * 15 * damage + 30 marks, at full durability), else selects it, or clears the selection when it
 * is selected; type 1 (ice elf): inlays it for 60 marks and a frost heart.
 */
public final class WeaponAction implements Runnable {
	public final GuildWeapon.Kind kind;
	public final int type;

	public WeaponAction(GuildWeapon.Kind kind, int type) {
		this.kind = kind;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 0:
			if (!kind.isOwned()) {
				if (kind.isUnlocked()) {
					HunterProfile.removeTrophies(kind.trophy, 3);
					HunterProfile.spendGuildMarks(WeaponSupplier.price(kind));
					GameSettings.putBoolean(kind.settingKey("owned"), true);
					kind.saveDurability(250);
				}
			} else {
				GameSettings.putString("gweapon_selected", GuildWeapon.selectedKind() == kind ? "" : kind.name());
			}
			break;
		case 1:
			if (Survivors.canInlayWeapon(kind)) {
				HunterProfile.spendGuildMarks(60);
				HunterProfile.removeTrophies(Trophy.Type.FROST_HEART, 1);
				GameSettings.putBoolean("survivor_inlay_w_" + kind.name().toLowerCase(Locale.ROOT), true);
			}
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
