package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.mobs.gate.RankLadder;
import at.solmerel.gate.persistence.GameSettings;

import java.util.ArrayList;

/**
 * Shadows kept across runs: their serialized form in the game settings, identity matching, and
 * loading, demoting and saving them.
 */
final class ShadowLegacy {

	private ShadowLegacy() {
	}

	public static final int[] tierTable = {0, 1, 1, 2, 2, 3, 4};

	/** Identifies a shadow across runs by its seed and kinds. */
	public static String identityKey( ShadowArmy.Shadow shadow ) {
		// Fields are sanitized so a kind containing a separator cannot shift the key.
		return shadow.seed + "|" + sanitize( shadow.kind ) + "|" + sanitize( shadow.bossKind );
	}

	/** Strips the separators of the saved format from a text field. */
	public static String sanitize( String text ) {
		return text == null ? "" : text.replaceAll( "[|;\\n\\r]", "" );
	}

	/** The serialized field list: flat {@code |} separated, fixed order — records too short are dropped at parse time. */
	public static String serialize( ShadowArmy.Shadow shadow, String calledName ) {
		// Field order is fixed: 0 kind, 1 bossKind, 2 experience, 3 seed, 4 rank, 5 level, 6
		// label, 7 xp, 8 passed, 9 rightHand, 10 trait, 11 calledName. parseKept reads by these
		// indices. A null label is written as empty and read back as null.
		return sanitize( shadow.kind ) + "|" + sanitize( shadow.bossKind ) + "|"
				+ shadow.experience + "|" + shadow.seed + "|"
				+ shadow.rank + "|" + shadow.level + "|"
				+ sanitize( shadow.label ) + "|" + shadow.xp + "|" + (shadow.passed ? 1 : 0) + "|"
				+ (shadow.rightHand ? 1 : 0) + "|" + sanitize( shadow.trait ) + "|" + sanitize( calledName );
	}

	/** Whether this shadow is the one saved in the barracks. */
	public static boolean isBarracksSaved( ShadowArmy.Shadow shadow ) {
		String saved = GameSettings.getString( "shadow_barracks", "" );
		return !saved.isEmpty() && saved.equals( identityKey( shadow ) );
	}

	/** Loads the permanently kept shadows; only the first right hand keeps that status. */
	public static ArrayList<Kept> loadKept() {
		ArrayList<Kept> kept = new ArrayList<>();
		// Later records are parsed with legendaryFree false, so a second right hand loads capped
		// at level 30.
		String meta = GameSettings.getStringBounded( 20000, "permanent_shadows", "" );
		if (!meta.isEmpty()) {
			boolean hasRightHand = false;
			for (String entry : meta.split( ";" )) {
				Kept k = parseKept( entry, !hasRightHand );
				if (k == null) continue;
				hasRightHand |= k.shadow.rightHand;
				kept.add( k );
			}
		}
		return kept;
	}

	/** One kept-shadow record → carried shadow, or null if the record is malformed or its mob cannot be created. */
	public static Kept parseKept( String entry, boolean legendaryFree ) {
		// The -1 limit keeps trailing empty fields, so an empty trait or name still counts toward
		// the field total.
		String[] f = entry.split( "\\|", -1 );
		// Records with fewer than ten fields are skipped.
		if (f.length < 10) return null;
		try {
			ShadowArmy.Shadow shadow = new ShadowArmy.Shadow();
			shadow.kind = f[0];
			shadow.bossKind = f[1];
			shadow.experience = Math.max( 1, Integer.parseInt( f[2] ));
			shadow.seed = Long.parseLong( f[3] );
			// the saved rank (field 4) is not read; it follows from the level
			int savedLevel = Integer.parseInt( f[5] );
			// Right-hand status also needs a saved level at the top grade.
			shadow.rightHand = legendaryFree && "1".equals( f[9] ) && ShadowGrowth.isTopGrade( savedLevel );
			shadow.level = ShadowGrowth.clampLevel( savedLevel, shadow.rightHand );
			shadow.rank = RankLadder.findIndex( shadow.level );
			shadow.label = f[6].isEmpty() ? null : f[6];
			// Xp is clamped between the level's own total and its cap, so a saved xp that is too
			// low or too high cannot break levelling.
			shadow.xp = Math.max( ShadowGrowth.totalPoints( shadow.level ),
					Math.min( ShadowGrowth.pointsNeeded( shadow.level,
							shadow.rightHand ? 35 : 30 ),
							Integer.parseInt( f[7] ) ) );
			shadow.passed = "1".equals( f[8] )
					&& ShadowGrowth.canLevel( shadow.level,
							shadow.rightHand ? 35 : 30 );
			shadow.trait = f.length > 10 ? f[10] : "";
			if (ShadowArmy.createMob( shadow.kind, shadow.bossKind ) == null) return null;
			return new Kept( shadow, f.length > 11 ? f[11] : "" );
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static void demote( ShadowArmy.Shadow shadow ) {
		shadow.rightHand = false;
		shadow.passed = false;
		shadow.level = ShadowGrowth.clampLevel( shadow.level, false );
		shadow.rank = RankLadder.findIndex( shadow.level );
		// Xp is re-clamped against the level-30 ceiling.
		shadow.xp = Math.max( ShadowGrowth.totalPoints( shadow.level ),
				Math.min( ShadowGrowth.pointsNeeded( shadow.level, 30 ), shadow.xp ) );
	}

	/** Writes the kept list back out. */
	public static void saveKept( ArrayList list ) {
		StringBuilder meta = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) meta.append( ';' );
			meta.append( serialize( ((Kept) list.get(i)).shadow, ((Kept) list.get(i)).extra ) );
		}
		GameSettings.putString( "permanent_shadows", meta.toString() );
	}

	/** A permanently kept shadow with the extra text saved alongside it. */
	public static final class Kept {
		public final ShadowArmy.Shadow shadow;
		public String extra;

		public Kept( ShadowArmy.Shadow shadow, String extra ) {
			this.shadow = shadow;
			this.extra = extra;
		}
	}
}
