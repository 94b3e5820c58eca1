package unnamed;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.scenes.alliance.RelicList;

import java.util.function.BooleanSupplier;

/**
 * A relic's flags in the relic list; type 0: it is equipped; type 1: its button does something
 * now (RelicUpdate kind 0's rules: forge when unlocked, refill when worn down and affordable, or
 * equip and unequip while it has durability and a slot is free); type 2: it is owned or can be
 * forged.
 */
public final class RelicFlag implements BooleanSupplier {
	public final Relic relic;
	public final int type;

	public RelicFlag(Relic relic, int type) {
		this.relic = relic;
		this.type = type;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 0:
			return relic.isEquipped();
		case 1:
			if (!relic.isOwned()) {
				return relic.isUnlocked();
			}
			if (RelicList.isUpgradable(relic)) {
				return HunterProfile.guildMarks() >= relic.getPrice();
			}
			return relic.getDurability() > 0
					&& (relic.isEquipped() || Relic.countEquipped() < Relic.companionSlots());
		case 2:
			return relic.isOwned() || relic.isUnlocked();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
