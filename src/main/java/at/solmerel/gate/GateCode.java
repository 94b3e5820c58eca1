/*
 * Packs a finished run's seed serial, mode, hero, biome, outcome, depth, time and two flags into a
 * 20-character code, and reads such codes back. encode appends fixed-width fields into a
 * BigInteger, XORs them with a hash-derived mask, appends a 15-bit SHA-256 check value and writes
 * 5 bits per character; parse reverses each step and checks that every field is in range.
 * startGameRunRaw and share both go through parse: the first launches a run from a code through
 * the static pending fields, the second builds text to share. Challenge saves a code and its even
 * flag into a Bundle and restores them.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.android.AndroidPlatformSupport;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.utils.Numbers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import unnamed.Interpolator;

public final class GateCode {

	private static final String ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ";
	/**
	 * 20 characters give 100 bits: the low 15 are the check value and the upper 85 the payload, of
	 * which the serial gets bits 42 and up, so 43 bits.
	 */
	private static final int CHECK_BITS = 15;
	private static final String CHALLENGE_KEY = "gate_code";
    private static final String CHALLENGE_EVEN_KEY = "gate_code_even";

	/**
	 * Set by startGameRunRaw just before the run starts; pendingCode keeps the text as typed, not
	 * normalized.
	 */
	public static String pendingCode;
	public static boolean pendingEven;

	private GateCode() {
	}

	public static byte[] sha256(String text) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads the first three digest bytes as a 24-bit big-endian number and shifts right by 9,
	 * keeping its top 15 bits. Both directions hash the unmasked payload's lowercase hex, so
	 * encode and parse agree.
	 */
	public static int checkValue(BigInteger payload) {
		byte[] digest = sha256("gate-delver/gate-code/check:" + payload.toString(16));
		int value = ((digest[0] & 0xFF) << 16) | ((digest[1] & 0xFF) << 8) | (digest[2] & 0xFF);
		return value >>> (24 - CHECK_BITS);
	}

	public static Code parse(String text) {
		if (text == null) return null;
		String clean = normalize(text);
		// Length is checked after hyphens and whitespace are stripped, so grouped input such as
		// "ABCDE-FGHIJ-..." is accepted.
		if (clean.length() != 20) return null;
		BigInteger value = BigInteger.ZERO;
		for (char c : clean.toCharArray()) {
			int digit = ALPHABET.indexOf(c);
			if (digit < 0) return null;
			// The first character ends up most significant, matching encode, which fills the
			// output from the last character backwards.
			value = value.shiftLeft(5).or(BigInteger.valueOf(digit));
		}
		// The low bits hold the check value, the rest is the payload masked with a fixed hash
		int check = value.intValue() & 0x7fff;
		// The 256-bit digest shifted right by 171 leaves its top 85 bits, the payload width; XOR
		// with the same mask in encode makes this undo it.
		BigInteger payload = value.shiftRight(CHECK_BITS)
				.xor(new BigInteger(1, sha256("gate-delver/gate-code/mix")).shiftRight(171));
		// Layout from the low end: time 22 bits, derived 1, even 1, level 6, won 1, biome 5, hero
		// 3, mode 3, then the serial.
		int time = extractBits(payload, 0, 22);
		boolean derived = extractBits(payload, 22, 1) == 1;
		boolean even = extractBits(payload, 23, 1) == 1;
		int level = extractBits(payload, 24, 6);
		boolean won = extractBits(payload, 30, 1) == 1;
		int biomeIndex = extractBits(payload, 31, 5);
		int heroIndex = extractBits(payload, 36, 3);
		int modeIndex = extractBits(payload, 39, 3);
		long serial = payload.shiftRight(42).longValue();
		if (serial < GateSeed.TOTAL_SEEDS && modeIndex < Gate.GameMode.values().length
				&& heroIndex < HeroClass.values().length && biomeIndex < GateBiome.values().length) {
			Gate.GameMode mode = Gate.GameMode.values()[modeIndex];
			// A stored 0 stands for no biome, matching encode, which writes 0 for null.
			GateBiome biome = biomeIndex == 0 ? null : GateBiome.values()[biomeIndex];
			if (isAllowed(mode, biome) && (!derived || mapToRank(mode) != null)) {
				return new Code(serial, mode, derived, HeroClass.values()[heroIndex], biome, won, level, time, even,
						check == checkValue(payload));
			}
		}
		return null;
	}

	/**
	 * The reverse of parse: packs the fields in the same bit order, masks them with the same hash
	 * and appends the check value, giving 20 characters of the code alphabet.
	 */
	public static String encode(long serial, Gate.GameMode storedMode, boolean derived, HeroClass hero, GateBiome biome,
								boolean won, int level, int time, boolean even) {
		BigInteger payload = BigInteger.valueOf(serial);
		payload = appendBits(payload, storedMode.ordinal(), 3);
		payload = appendBits(payload, hero.ordinal(), 3);
		payload = appendBits(payload, biome == null ? 0 : biome.ordinal(), 5);
		payload = appendBits(payload, won ? 1 : 0, 1);
		// Values past their field width are clamped rather than wrapped: level 70 is stored as 63,
		// and time is capped at 4194303.
		payload = appendBits(payload, Math.min(level, 63), 6);
		payload = appendBits(payload, even ? 1 : 0, 1);
		payload = appendBits(payload, derived ? 1 : 0, 1);
		payload = appendBits(payload, Math.min(time, (1 << 22) - 1), 22);
		BigInteger value = payload.xor(new BigInteger(1, sha256("gate-delver/gate-code/mix")).shiftRight(171))
				.shiftLeft(CHECK_BITS).or(BigInteger.valueOf(checkValue(payload)));
		char[] out = new char[20];
		// Each step takes the lowest 5 bits, so only the low 100 bits are written and anything
		// above them is dropped.
		for (int i = 19; i >= 0; i--) {
			out[i] = ALPHABET.charAt(value.intValue() & 31);
			value = value.shiftRight(5);
		}
		return new String(out);
	}

	/**
	 * Starts a run from code text: the code's hero and seed, with the even flag given, in the given
	 * mode or, when that is null, the mode stored in the code. Text that does not parse starts
	 * nothing.
	 */
	public static void startGameRunRaw(String text, boolean even, Gate.GameMode mode) {
		// Parsing comes first, so text that does not parse leaves every static field and flag
		// untouched.
		Code code = parse(text);
		if (code == null) return;
		pendingEven = even;
		Gate.resetFlags();
		GamesInProgress.selectedClass = code.hero;
		pendingCode = text;
		WndGateRank.startRun(mode != null ? mode : code.storedMode);
	}

	public static boolean isAllowed(Gate.GameMode mode, GateBiome biome) {
		if (mode == Gate.GameMode.WORLDRANK) return biome == null;
		return biome != null && biome != GateBiome.NONE && Arrays.asList(biome.world.getAllowedModes()).contains(mode);
	}

	public static String normalize(String text) {
		// "ab-cd eF0l" becomes "ABCDEF01".
		return text.toUpperCase(Locale.ROOT).replaceAll("[-\\s]", "").replace('O', '0').replace('I', '1')
				.replace('L', '1');
	}

	public static Gate.GameMode mapToRank(Gate.GameMode mode) {
		// Ordinals 1 to 5 map to SRANK, ARANK, BRANK, CRANK and DRANK in that order; every other
		// ordinal gives null, which parse treats as invalid when the derived bit is set.
		switch (mode.ordinal()) {
			case 1:
				return Gate.GameMode.SRANK;
			case 2:
				return Gate.GameMode.ARANK;
			case 3:
				return Gate.GameMode.BRANK;
			case 4:
				return Gate.GameMode.CRANK;
			case 5:
				return Gate.GameMode.DRANK;
			default:
				return null;
		}
	}

	/**
	 * Text that does not parse is shared unchanged; otherwise it is embedded in a message built
	 * from the decoded fields.
	 */
	public static boolean share(String text) {
		AndroidPlatformSupport platform = Game.platform;
		String subject = Messages.get(GateCode.class, "share_subject");
		Code code = parse(text);
		if (code != null) {
			String timeText = Numbers.format(code.time);
			String result = code.won ? Messages.get(GateCode.class, "share_won", timeText)
					: Messages.get(GateCode.class, "share_fell", code.level, timeText);
			if (code.even) result = Interpolator.concat(result, " ", Messages.get(GateCode.class, "share_even"));
			text = Messages.get(GateCode.class, "share_text", code.mode.toString(),
					code.biome == null ? Messages.get(GateCode.class, "spill") : code.biome.themeName(),
					Messages.capitalize(code.hero.title()), result, text);
		}
		return platform.shareText(subject, text);
	}

	public static int extractBits(BigInteger value, int offset, int bits) {
		return value.shiftRight(offset).intValue() & ((1 << bits) - 1);
	}

	/**
	 * The field is masked to its width, so an oversize value wraps: 9 in 3 bits is stored as 1.
	 */
	public static BigInteger appendBits(BigInteger value, int field, int bits) {
		return value.shiftLeft(bits).or(BigInteger.valueOf(field & ((1 << bits) - 1)));
	}

	public static final class Challenge implements RunPart {

		public String code = "";
		public boolean even = false;

		@Override
		public void storeInto(Bundle bundle) {
			// Empty codes and a false even flag are not written at all.
			if (!code.isEmpty()) bundle.putString(CHALLENGE_KEY, code);
            if (even) bundle.data.putBoolean(CHALLENGE_EVEN_KEY, true);
        }

		@Override
		public void restoreFrom(Bundle bundle) {
			code = bundle.getString(CHALLENGE_KEY);
            // Presence of the key alone sets even, which matches storeInto writing it only when
            // true.
            even = bundle.has(CHALLENGE_EVEN_KEY);
        }
	}

	public enum Match {
		BEAT,
		SHORT,
		LEVEL,
		FORGED,
		BOTH_USUAL,
		ONLY_THEIRS_EVEN,
		ONLY_MINE_EVEN
	}

	public static final class Code {

		public final long serial;
		public final Gate.GameMode storedMode;
		public final boolean derived;
		public final Gate.GameMode mode;
		public final HeroClass hero;
		public final GateBiome biome;
		public final boolean won;
		public final int level;
		public final int time;
		public final boolean even;
		public final boolean checksumOk;

		public Code(long serial, Gate.GameMode storedMode, boolean derived, HeroClass hero, GateBiome biome,
                     boolean won, int level, int time, boolean even, boolean checksumOk) {
			this.serial = serial;
			this.storedMode = storedMode;
			this.derived = derived;
			// A derived code reports the rank from mapToRank while storedMode keeps the mode as
			// encoded.
			this.mode = derived ? GateCode.mapToRank(storedMode) : storedMode;
			this.hero = hero;
			this.biome = biome;
			this.won = won;
			this.level = level;
			this.time = time;
			this.even = even;
			this.checksumOk = checksumOk;
		}

		public final String describe() {
			String timeText = Numbers.format(time);
			String result = won ? Messages.get(GateCode.class, "their_won", timeText)
					: Messages.get(GateCode.class, "their_fell", level, timeText);
            return result;
		}

	}
}
