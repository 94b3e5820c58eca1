package unnamed;

import at.solmerel.gate.RankUnlocks;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.LockedGates;
import at.solmerel.gate.guild.Wanted;

import java.util.function.BooleanSupplier;

/**
 * A guild entry's flag; type selects it. 4: the perk can be trained now (below its top level and
 * the marks cover the next level's price, as ActionTask 18 charges it). 5: the key is still among
 * the stored keys (ActionTask 19 pays only then). 6: the notice's hunt mode is unlocked.
 */
public final class FlagSupplier implements BooleanSupplier {
	public final int type;
	public final Object target;

	public FlagSupplier(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 4: {
			HunterProfile.Perk perk = (HunterProfile.Perk) target;
			return perk.getLevel() < perk.maxLevel
					&& HunterProfile.guildMarks() >= perk.cost * (perk.getLevel() + 1);
		}
		case 5:
			return LockedGates.loadKeys().contains(target);
		case 6: {
			Wanted.Notice notice = (Wanted.Notice) target;
			return RankUnlocks.isUnlocked(Wanted.rankModes[Math.max(0, Math.min(6, notice.rank))]);
		}
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
