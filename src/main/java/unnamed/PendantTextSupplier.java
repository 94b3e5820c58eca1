package unnamed;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.function.Supplier;

/**
 * The forge's pendant texts; type 16 what forging it takes (a feather and a core, giving 3
 * charges: DeferredAction3 case 9), type 17 the charges left.
 */
public final class PendantTextSupplier implements Supplier<String> {
	public final int type;

	public PendantTextSupplier(int type) {
		this.type = type;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 16:
			return Messages.get(GuildScene.class, "forge_pendant_info", HunterProfile.vaultFeathers(), HunterProfile.vaultCores());
		case 17:
			return Messages.get(GuildScene.class, "forge_pendant_charges", HunterProfile.vaultPendantCharges());
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
