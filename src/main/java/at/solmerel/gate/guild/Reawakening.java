package at.solmerel.gate.guild;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;

import java.util.EnumSet;
import java.util.Locale;

public final class Reawakening {

	private Reawakening() {}

	/** Read rank passive at slot (1..5). null if empty, invalid or stored for another slot. */
	public static Passive loadPassive(final int slot) {
		final var p = Bundle.parseEnum(Passive.class, GameSettings.getString("reawaken_" + slot, ""));
		// The slot check drops a passive saved under another slot's key, e.g. RULERS_WILL (slot 5)
		// read from reawaken_2 gives null.
		return p == null || p.slot != slot ? null : p;
	}

	/** 1 + percent / 100 if the hero has the passive, else 1. */
	public static float passiveMultiplier(final Hero hero, final Passive p) {
		final var hasPassive = hasPassive(hero, p);
		// Example: BLOODLUST with percent 5 gives 1.05, and STEEL_SKIN gives 1.01.
		return hasPassive ? 1f + p.percent / 100f : 1f;
	}

	public static boolean hasPassive(final Char cause, final Passive p) {
		// A null cause, or one without the Reawakened buff, has no passives.
		final var r = cause == null ? null : cause.buff(Reawakened.class);
		return r != null && r.passives.contains(p);
	}

	public static String rankName(final int slot) {
		// Out-of-range slots are clamped into 0..5, so -1 names rank 0 and 9 names rank 5.
		return HunterProfile.Rank.values()[Math.max(0, Math.min(5, slot))].name();
	}

	/** First reawakening slot ≤ highest rank (at most 5) that is still empty, or −1. */
	public static int firstFreeSlot() {
		// With a highest rank of ordinal 0 the loop never runs, so the result is -1.
		final var top = Math.min(5, HunterProfile.highestRank().ordinal());
		for (var s = 1; s <= top; s++) if (loadPassive(s) == null) return s;
		return -1;
	}

	/** Passives granted by reawakening; each belongs to a rank slot. */
	public enum Passive {
		TEMPERED_BODY(1, 6),
		HUNTERS_EYE(1, 6),
		LIGHT_FEET(2, 8),
		BLOODLUST(2, 5),
		SECOND_WIND(3, 15),
		GIANT_SLAYER(3, 10),
		STEEL_SKIN(4, 1),
		SWIFT_HUNTER(4, 8),
		RULERS_WILL(5, 8),
		EXECUTIONER(5, 15);

		public final int slot;     // rank requirement (1..5)
		public final int percent;  // strength in percent

		Passive(final int slot, final int percent) {
			this.slot = slot;
			this.percent = percent;
		}

		public String getTitle() {
			return Messages.get(Reawakening.class, name().toLowerCase(Locale.ROOT));
		}

		public String getDescription() {
			return Messages.get(Reawakening.class, name().toLowerCase(Locale.ROOT) + "_desc", percent);
		}
	}

	/** Buff holding the passives the hero has reawakened. */
	public static class Reawakened extends Buff {

		{
			nature = Buff.Nature.POSITIVE;
			paused = true;
		}

		public final EnumSet<Passive> passives = EnumSet.noneOf(Passive.class);

		/** Stored as wind_depth; −1 when unset. */
		public int windDepth = -1;

		@Override
		public boolean act() {
			spend(20f);
			return true;
		}

		@Override
		public void storeInBundle(final Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putStrings("passives", passives.stream().map(Enum::name).toArray(String[]::new));
			bundle.putAt(windDepth, "wind_depth");
		}

		@Override
		public void restoreFromBundle(final Bundle bundle) {
			super.restoreFromBundle(bundle);
			// Clearing first keeps passives already in this buff from merging with the restored
			// ones.
			passives.clear();
			for (final var s : bundle.getStrings("passives")) {
				final var ps = Bundle.parseEnum(Passive.class, s);
				// Names that no longer match a Passive constant are skipped.
				if (ps != null) passives.add(ps);
			}
			windDepth = bundle.getInt("wind_depth");
		}
	}
}
