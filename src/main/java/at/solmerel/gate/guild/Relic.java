/*
 * Defines the relics, each bound to one trophy type, and keeps each relic's owned flag, equipped
 * flag and durability in game settings under keys built by settingKey. Unlock checks combine the
 * owned flag, trophy count and guild marks from HunterProfile. Price and slot cost also depend on
 * survivor state, and companionSlots scales with the highest rank reached.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;

import java.util.Locale;

/** Relics, each tied to a trophy type. */
public enum Relic {

	BARK_TALISMAN(Trophy.Type.ANCIENT_BARK),
	WOLF_CHAIN(Trophy.Type.WOLF_FANG),
	SCARAB_BROOCH(Trophy.Type.SUN_SCARAB),
	VENOM_FANG(Trophy.Type.VENOM_GLAND),
	KINGS_SIGNET(Trophy.Type.KINGS_SEAL),
	BOG_PEARL(Trophy.Type.BOG_PEARL),
	SPORE_RING(Trophy.Type.SPORE_HEART),
	BONE_CROWN(Trophy.Type.BONE_SKULL),
	/**
	 * Some trophy types back two relics, such as BONE_SKULL for both BONE_CROWN and SOUL_VESSEL.
	 */
	SOUL_VESSEL(Trophy.Type.BONE_SKULL),
	FROST_CHARM(Trophy.Type.FROST_HEART),
	IRON_HEART(Trophy.Type.IRON_CORE),
	DRAGON_AMULET(Trophy.Type.DRAGON_SCALE),
	EMBER_WARD(Trophy.Type.DRAGON_SCALE),
	DEMON_TOTEM(Trophy.Type.DEMON_HORN),
	VOID_ORB(Trophy.Type.VOID_EYE),
	THORN_BARK(Trophy.Type.ANCIENT_BARK),
	HUNTERS_POUCH(Trophy.Type.WOLF_FANG),
	SUN_LENS(Trophy.Type.SUN_SCARAB),
	SMITHS_SEAL(Trophy.Type.IRON_CORE),
	BLOOD_CHALICE(Trophy.Type.DEMON_HORN),
	RIFT_PRISM(Trophy.Type.VOID_EYE);

	/** Trophy type this relic belongs to; its points also set getPrice. */
	public final Trophy.Type trophy;

	Relic(final Trophy.Type trophy) {
		this.trophy = trophy;
	}

	/** Slots allowed by the highest rank reached. */
	public static int companionSlots() {
		final var r = HunterProfile.highestRank().ordinal();
		// Example: a highest rank at ordinal 4 fails the 6 and 5 checks and passes the 3 check,
		// giving 2 slots; ordinals 0 to 2 give 1.
		return r >= 6 ? 4 : r >= 5 ? 3 : r >= 3 ? 2 : 1;
	}

	public static int countEquipped() {
		var n = 0;
		// Reads one settings flag per constant on every call.
		for (final var r : values()) if (r.isEquipped()) n++;
		return n;
	}

	public boolean isOwned() {
		return GameSettings.getBoolean(settingKey("owned"), false);
	}

	/** Not owned yet, at least two of its trophy and enough marks. */
	public boolean isUnlocked() {
		// Example: a trophy worth 30 points needs two of that trophy and at least 50 guild marks;
		// an owned relic is never unlocked.
		return !isOwned() && HunterProfile.trophyCount(trophy) >= 2
				&& HunterProfile.guildMarks() >= trophy.points + 20;
	}

	public boolean isEquipped() {
		return GameSettings.getBoolean(settingKey("eq"), false);
	}

	public int getDurability() {
		// Defaults to 0 when no durability was stored.
		return GameSettings.getInt(0, settingKey("dur"));
	}

	public String getTitle() {
		return Messages.get(Relic.class, name().toLowerCase(Locale.ROOT));
	}

	public String getEffectText() {
		return Messages.get(Relic.class, name().toLowerCase(Locale.ROOT) + "_fx");
	}

	public int getIconId() {
		switch (this) {
			case BARK_TALISMAN:		return 334;
			case WOLF_CHAIN:		return 335;
			case SCARAB_BROOCH:		return 336;
			case VENOM_FANG:		return 337;
			case KINGS_SIGNET:		return 293;
			case BOG_PEARL:			return 294;
			case SPORE_RING:		return 295;
			case BONE_CROWN:		return 352;
			case SOUL_VESSEL:		return 316;
			case FROST_CHARM:		return 314;
			case IRON_HEART:		return 353;
			case DRAGON_AMULET:		return 338;
			case EMBER_WARD:		return 313;
			case DEMON_TOTEM:		return 315;
			case VOID_ORB:			return 339;
			case THORN_BARK:		return 354;
			case HUNTERS_POUCH:		return 356;
			case SUN_LENS:			return 355;
			case SMITHS_SEAL:		return 359;
			case BLOOD_CHALICE:		return 357;
			// RIFT_PRISM is the only constant left to the default branch.
			default:				return 358;
		}
	}

	public String settingKey(final String suffix) {
		// Example: WOLF_CHAIN with suffix "eq" gives "relic_wolf_chain_eq".
		return "relic_" + name().toLowerCase(Locale.ROOT) + "_" + suffix;
	}

	/**
	 * Integer division halves the points before the factor is applied. Example: 30 points gives 25
	 * at full price, 17.5 rounded to 18 at 0.7, and 12.5 rounded to 13 at 0.5.
	 */
	public int getPrice() {
		// Cheaper once the ice elf is available, cheaper still after its rite.
		return Math.round((10 + trophy.points / 2) * (!Survivors.Kind.ICE_ELF.isAvailable() ? 1f : SurvivorRite.isDone(Survivors.Kind.ICE_ELF) ? .5f : .7f));
	}

	/** 3, or 4 when the relic is inlaid. */
	public int getSlotCost() {
		return 3 + (Survivors.isRelicInlaid(this) ? 1 : 0);
	}
}
