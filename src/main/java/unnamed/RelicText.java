package unnamed;

import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.alliance.RelicList;

import java.util.function.Supplier;

/**
 * A relic's texts in the relic list; type selects it. 0 the button: the forging price (2 trophies
 * and the trophy's points + 20 marks), the refill price, or equip / unequip. 1 the confirmation
 * before marks are spent (none for equipping). 2 its name, 3 its effect, 4 its durability or
 * what forging it needs, 5 whether it is worn.
 */
public final class RelicText implements Supplier<String> {
	public final Relic relic;
	public final int type;

	public RelicText(Relic relic, int type) {
		this.relic = relic;
		this.type = type;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 0:
			if (!relic.isOwned()) {
				return Integer.toString(relic.trophy.points + 20);
			}
			if (RelicList.isUpgradable(relic)) {
				return Integer.toString(relic.getPrice());
			}
			return Messages.get(GuildScene.class, relic.isEquipped() ? "relic_unequip" : "relic_equip");
		case 1:
			if (!relic.isOwned()) {
				return Messages.get(GuildScene.class, "relic_forge_confirm", relic.getTitle(),
						relic.trophy.getTitle(), relic.trophy.points + 20);
			}
			if (RelicList.isUpgradable(relic)) {
				return Messages.get(GuildScene.class, "relic_refill_confirm", relic.getTitle(), relic.getPrice());
			}
			return null;
		case 2:
			return relic.getTitle();
		case 3:
			return relic.getEffectText();
		case 4:
			if (!relic.isOwned()) {
				return Messages.get(GuildScene.class, "relic_needs", relic.trophy.getTitle(), relic.trophy.points + 20);
			}
			return relic.getDurability() + "/" + relic.getSlotCost();
		case 5:
			return relic.isEquipped() ? Messages.get(GuildScene.class, "relic_worn") : "";
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
