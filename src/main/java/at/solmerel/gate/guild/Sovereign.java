/*
 * Describes eight optional super-bosses, each with a biome, sprite, scale, colour and the trophy
 * type and count its summon needs. Each one's progress is an int in GameSettings, read by getState
 * and written by setState or markSlain: 2 is the summonable stage and 4 means slain. isUnlocked
 * and canSummon combine that state with per-boss conditions. markSlain updates badges and moves
 * the Nameless to state 2 once six others are slain.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;

import unnamed.Interpolator;

/**
 * Optional super-bosses: one per biome, plus the Eighth. Each one's progress is
 * kept in the settings.
 */
public enum Sovereign {

	/**
	 * Sylvaris passes a null trophy; canSummon checks the sov_spirit_fruit setting for it instead.
	 */
	SYLVARIS(GateBiome.FOREST, "mobs/sov_sylvaris", 0.99f, 0x60C060, null, 1),
	ZHARUN(GateBiome.DESERT, "mobs/sov_zharun", 1.00f, 0xE0B040, Trophy.Type.SUN_SCARAB, 3),
	GLACIRA(GateBiome.FROST, "mobs/sov_glacira", 1.00f, 0x90D8FF, Trophy.Type.FROST_HEART, 3),
	IGNAROK(GateBiome.VOLCANO, "mobs/sov_ignarok", 1.00f, 0xFF7030, null, 0),
	MORGRATH(GateBiome.CRYPT, "mobs/sov_morgrath", 1.00f, 0xC8C0A8, Trophy.Type.BONE_SKULL, 3),
	VYRMATHRA(GateBiome.ABYSS, "mobs/sov_vyrmathra", 1.00f, 0xC070FF, Trophy.Type.VOID_EYE, 3),
	NAMELESS(GateBiome.CORRUPTED, "mobs/sov_nameless", 1.00f, 0xA01030, null, 0),
	EIGHTH(null, "mobs/sov_eighth", 1.20f, 0x8A4CFF, null, 0);

	public final GateBiome biome;
	public final String spritePath;
	public final float scale;
	public final int color;
	public final Trophy.Type trophy;
	public final int trophyCount;

	Sovereign(GateBiome biome, String spritePath, float scale, int color, Trophy.Type trophy, int trophyCount) {
		this.biome = biome;
		this.spritePath = spritePath;
		this.scale = scale;
		this.color = color;
		this.trophy = trophy;
		this.trophyCount = trophyCount;
	}

	public static int countSlain() {
		int count = 0;
		for (Sovereign s : values()) {
			// The Eighth is left out, so the count ranges from 0 to 7.
			if (s != EIGHTH && s.isDefeated()) count++;
		}
		return count;
	}

	private static final String PREFIX = "sovereign_";

	public final boolean isDefeated() {
		return getState() >= 4;
	}

	/** The Nameless needs six slain sovereigns, the Eighth a fallen rogue hunter. */
	public final boolean isUnlocked() {
		switch (this) {
			case NAMELESS: return countSlain() >= 6;
			case EIGHTH: return RogueHunter.isFallen();
			default: return true;
		}
	}

	/** Summonable once in state 2, unlocked, and its own condition is met. */
	public final boolean canSummon() {
		if (getState() != 2 || !isUnlocked()) return false;

		switch (this) {
			case SYLVARIS:
				return GameSettings.getBoolean("sov_spirit_fruit", false);
			case NAMELESS:
			case EIGHTH:
				return true;
			case IGNAROK:
				return HunterProfile.vaultPendantCharges() > 0;
			default:
				// Example: Zharun needs 3 sun scarabs, while a null trophy always passes.
				return trophy == null || HunterProfile.trophyCount(trophy) >= trophyCount;
		}
	}

	public final String getName() {
		// Locale.ROOT keeps the message key the same on devices whose locale changes lower-casing.
		return Messages.get(Sovereign.class, name().toLowerCase(java.util.Locale.ROOT));
	}

	public final String getTitle() {
		return Messages.get(Sovereign.class, Interpolator.concatPair(name().toLowerCase(java.util.Locale.ROOT), "_title"));
	}

	public final String getCondition() {
		return Messages.get(Sovereign.class, Interpolator.concatPair(name().toLowerCase(java.util.Locale.ROOT), "_cond"));
	}

	public final String getTome() {
		return Messages.get(Sovereign.class, Interpolator.concatPair(name().toLowerCase(java.util.Locale.ROOT), "_tome"));
	}

	/** Stored progress; 4 means defeated. */
	public final int getState() {
		return GameSettings.getInt(0, getSettingKey());
	}

	public final void setState(int state) {
		// State only rises, except that 0 is always written as a reset. setState(2) after state 4
		// stores nothing, yet it still grants the badge.
		if (state > getState() || state == 0) {
			GameSettings.putInt(state, getSettingKey());
		}
		if (state == 2) Badges.grantBadge(Badge.SOVEREIGN_OMEN);
	}

	public final String getSettingKey() {
		return Interpolator.concatWith(PREFIX, name().toLowerCase(java.util.Locale.ROOT));
	}

	public final void markSlain() {
		// Writes 4 directly rather than going through setState.
		GameSettings.putInt(4, getSettingKey());
		int cnt = countSlain();
		if (cnt >= 1) Badges.grantBadge(Badge.SOVEREIGN_SLAIN);
		// Seven slain means every sovereign except the Eighth, which countSlain skips.
		if (cnt >= 7) Badges.grantBadge(Badge.ALL_SOVEREIGNS);
		// six sovereigns slain: the Nameless moves on to state 2
		if (countSlain() >= 6 && NAMELESS.getState() < 2) NAMELESS.setState(2);
	}
}
