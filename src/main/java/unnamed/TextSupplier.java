package unnamed;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.Locale;
import java.util.function.Supplier;

/**
 * A perk's texts in the training list; type 0 what the perk does, type 1 the price of its next
 * level (the "max" label at the top level), as ActionTask 18 charges it.
 */
public final class TextSupplier implements Supplier<String> {
	public final HunterProfile.Perk perk;
	public final int type;

	public TextSupplier(HunterProfile.Perk perk, int type) {
		this.perk = perk;
		this.type = type;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 0:
			return Messages.get(GuildScene.class,
					Interpolator.concat("perk_", perk.name().toLowerCase(Locale.ROOT), "_desc"), perk.getLevel(), perk.maxLevel);
		case 1:
			if (perk.getLevel() >= perk.maxLevel) {
				return Messages.get(GuildScene.class, "perk_max");
			}
			return Integer.toString(perk.cost * (perk.getLevel() + 1));
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
