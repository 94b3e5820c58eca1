package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.RankLadder;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;

import unnamed.Util;

/**
 * Shadow levels, xp and grades: costs, caps, trial readiness, and the stat scaling that follows a
 * shadow's rank.
 */
public final class ShadowGrowth {

	private ShadowGrowth() {
	}

	/** Highest grade index used for grade names and the top-grade check. */
	public static final int maxGrade = RankLadder.LAST_INDEX;

	/** Which {@code grade_} message a grade index uses. */
	public static final int[] gradeIndex = {0, 0, 0, 1, 2, 3};

	/**
	 * Xp cap for a level: the ceiling's total once at the ceiling, up to two levels ahead at a rank
	 * step, otherwise unlimited.
	 */
	public static int pointsNeeded( int level, int hero ) {
		// Once at the ceiling, xp stops at the ceiling's total. At a rank step it may run two
		// levels ahead, but never past the ceiling. Level 2 at a step caps at totalPoints(4) = 42.
		if (level >= hero) return totalPoints( hero );
		boolean completeGrant = canLevel( level, hero );
		return completeGrant ? Math.min( totalPoints( hero ), totalPoints( level + 2 ) )
		                     : Integer.MAX_VALUE;
	}

	public static int clampLevel( int level, boolean hasRightHand ) {
		// Right hands may reach level 35, others 30, and no level goes below 1.
		return Math.max( 1, Math.min( hasRightHand ? 35 : 30, level ) );
	}

	/** Raises the level while xp allows, stopping before a rank step or at the ceiling. */
	public static void levelUp( ShadowArmy.Shadow shadow ) {
		// Levelling halts at a rank step, which waits for the trial. Xp is re-capped after each
		// level.
		while (!canLevel( shadow.level, shadow.rightHand ? 35 : 30 )
				&& shadow.level < (shadow.rightHand ? 35 : 30)
				&& shadow.xp >= totalPoints( shadow.level + 1 )) {
			shadow.level++;
			shadow.xp = Math.min( pointsNeeded( shadow.level, shadow.rightHand ? 35 : 30 ),
					shadow.xp );
		}
	}

	/** Adds xp to a shadow below its ceiling, announcing level-ups and a newly ready trial. */
	public static void gainXp( ShadowArmy army, ShadowArmy.Shadow shadow, int amount ) {
		if (amount <= 0) return;
		int ceiling = shadow.rightHand ? 35 : 30;
		if (shadow.level >= ceiling) return;

		// Readiness is taken before the xp arrives, so the trial is announced only once, on the
		// change.
		boolean wasReady = isTrialReady( shadow );
		int oldLevel = shadow.level;
		// Xp is capped before levelling, so an oversized gain cannot skip a rank step.
		shadow.xp = Math.min( pointsNeeded( oldLevel, ceiling ), shadow.xp + amount );
		levelUp( shadow );
		if (shadow.level > oldLevel) {
			GLog.positive( Messages.text( ShadowArmy.class, "level_up", shadow.displayName(), shadow.level ) );
			Char ch = ShadowArmy.findMob( shadow );
			if (ch != null) {
				CharSprite sprite = ch.sprite;
				if (sprite != null) {
					sprite.showStatus( 0x00FF00, Messages.text( ShadowArmy.class, "level_float", shadow.level ), -1 );
				}
			}
			refreshBound( army, shadow, shadow.rank );
		}
		if (isTrialReady( shadow ) && !wasReady) {
			// From level 30 the next step is Umbra, which has its own message.
			if (shadow.level >= 30) {
				GLog.highlight( Messages.text( ShadowArmy.class, "umbra_trial_ready", shadow.displayName() ) );
				return;
			}
			GLog.highlight( Messages.text( ShadowArmy.class, "trial_ready", shadow.displayName(),
					GateCreature.rankLetter( shadow.rank + 1 ) ) );
		}
	}

	/** True when the shadow has passed its trial and stands before a rank step. */
	public static boolean hasGrowthGrant( ShadowArmy.Shadow shadow ) {
		return shadow.passed
				&& canLevel( shadow.level, shadow.rightHand ? 35 : 30 );
	}

	/** True when the next level, still below the ceiling, starts a new rank stage. */
	public static boolean canLevel( int level, int ceiling ) {
		return level < ceiling && RankLadder.levelFor( level + 1 ) > RankLadder.levelFor( level );
	}

	/** Whether a level has reached the cap of a shadow that is no right hand. */
	public static boolean reachedCap( int level ) {
		return level >= 30;
	}

	/** First level of the next rank stage for a shadow that may grow to the right hand's ceiling. */
	public static int nextBandLevel( int level ) {
		return nextLevelTarget( level, 35 );
	}

	/** Whether the mob is a gate creature with its own hunter rank. */
	public static boolean isRankedGate( Mob mob ) {
		return mob instanceof GateCreature && ((GateCreature) mob).hunterRank >= 0;
	}

	/** The grade of a creature: the mode tier, +2 for bosses, +1 for minibosses, champions or a high reward scale for the depth. */
	public static int gradeOf( Mob mob ) {
		if (isRankedGate( mob )) return RankLadder.clampIndex( ((GateCreature) mob).hunterRank );
		int tier = GateCreature.gameModeTier();
		if (Char.hasProperty( mob, Char.Property.BOSS )) tier += 2;
		else if (Char.hasProperty( mob, Char.Property.MINIBOSS ) || !mob.buffs( ChampionEnemy.class ).isEmpty()) tier++;
		else if (mob.rewardScale >= GateCreature.depthScale() * (float) (Math.max( 1, Run.instance.depth )/2 + 3) * 1.5f) tier++;
		return RankLadder.clampIndex( tier );
	}

	/** A new shadow's grade: one below the creature's grade, unless that grade is above the mode tier. */
	public static int baseLevel( Mob mob ) {
		int g = gradeOf( mob );
		// A grade above the mode tier is kept. Otherwise the new shadow starts one grade lower.
		return RankLadder.clampIndex( g > GateCreature.gameModeTier() ? g : g - 1 );
	}

	/** Total xp to reach a level from level 1. */
	public static int totalPoints( int level ) {
		int sum = 0;
		// Level 1 totals 0, level 3 totals 6 + 14 = 20, and level 4 totals 42.
		for (int i = 1; i < level; i++) sum += pointCost( i );
		return sum;
	}

	/* ---------- growth maths ---------- */

	/** Xp needed to go from this level to the next. */
	public static int pointCost( int level ) {
		// Integer division: level 3 costs 9/2 + 18 = 22.
		return level*level/2 + level*6;
	}

	/** Ready for its trial: at a rank step with enough xp for the next level. */
	public static boolean isTrialReady( ShadowArmy.Shadow shadow ) {
		return canLevel( shadow.level, shadow.rightHand ? 35 : 30 )
				&& shadow.xp >= totalPoints( shadow.level + 1 );
	}

	/** Display name of the grade a level belongs to. */
	public static String gradeName( int level ) {
		if (RankLadder.levelFor( level ) == RankLadder.COUNT) return Messages.text( ShadowArmy.class, "grade_umbra" );
		int grade = Math.max( 0, Math.min( maxGrade, RankLadder.findIndex( level ) ) );
		return Messages.text( ShadowArmy.class, Util.concat( gradeIndex[grade], "grade_" ) );
	}

	/**
	 * What the shadow still needs before its next rank stage, for tooltips, or {@code null} when
	 * that stage lies beyond its ceiling: a granted step, a ready trial, or the level to reach.
	 */
	public static String nextLevelHint( ShadowArmy.Shadow shadow, boolean brief ) {
		int ceiling = shadow.rightHand ? 35 : 30;
		int next = nextLevelTarget( shadow.level, ceiling );
		if (next < 0) return null;

		boolean umbra = RankLadder.levelFor( next ) == RankLadder.COUNT;
		if (hasGrowthGrant( shadow )) {
			String key = brief ? "growth_grant_short" : "growth_grant";
			return Messages.text( ShadowArmy.class, key, describeGrade( next ) );
		}
		if (isTrialReady( shadow )) {
			if (umbra) return Messages.text( ShadowArmy.class,
					brief ? "umbra_trial_short" : "umbra_trial" );
			return Messages.text( ShadowArmy.class, brief ? "growth_trial_short" : "growth_trial",
					GateCreature.rankLetter( shadow.rank + 1 ) );
		}
		if (umbra) return Messages.text( ShadowArmy.class, "umbra_next", next );
		return Messages.text( ShadowArmy.class, "growth_next", GateCreature.rankLetter( shadow.rank + 1 ), next );
	}

	/** First level of the next rank stage, 31 for Umbra, or -1 if that stage lies beyond the ceiling. */
	public static int nextLevelTarget( int level, int ceiling ) {
		int next = RankLadder.levelFor( level ) + 1;
		// Returns -1 when the next stage lies beyond the stage of the ceiling itself.
		if (next > RankLadder.levelFor( ceiling )) return -1;
		if (next == RankLadder.COUNT) return 31;
		return RankLadder.thresholdAt( next );
	}

	/** Stat scale of a rank relative to the current mode tier. */
	public static float growthMultiplier( int rank ) {
		int tier = GateCreature.gameModeTier();
		float[] s = GateCreature.rankScales;
		// Rank and tier are both clamped to 0..5, so rankScales needs six entries.
		return s[Math.max( 0, Math.min( 5, rank ))]
				/ s[Math.max( 0, Math.min( 5, tier ))];
	}

	/** Rank letter for a level, or the Umbra name past the last stage. */
	public static String describeGrade( int level ) {
		if (RankLadder.levelFor( level ) == RankLadder.COUNT) return Messages.text( ShadowArmy.class, "umbra" );
		return GateCreature.rankLetter( RankLadder.findIndex( level ) );
	}

	/** Brings a summoned shadow's stats in line with its current level and rank. */
	public static void refreshBound( ShadowArmy army, ShadowArmy.Shadow shadow, int previousRank ) {
		Mob mob = ShadowArmy.findMob( shadow );
		Hero hero = army.getHero();
		if (mob == null || hero == null) return;
		Mob reference = ShadowArmy.reviveMob( shadow );
		if (reference == null) return;
		int maxHp = Util.scaleInt( reference.maxHp, ShadowCalls.vitalityMultiplier( hero ), 1 );
		// Damage taken is kept when max hp changes: 100 to 120 with 70 hp gives 90. A lower max
		// clips hp, and hp never drops below 1.
		int hp = Math.max( 1, Math.min( maxHp, mob.hp + Math.max( 0, maxHp - mob.maxHp ) ) );
		if (isRankedGate( mob )) ((GateCreature) mob).setRank( shadow.rank, shadow.level );
		else if (previousRank != shadow.rank) {
			// Retaliation is rescaled by the ratio of the new and old multipliers, and only when
			// the rank changed.
			mob.retaliation = Math.round( mob.retaliation * growthMultiplier( shadow.rank )
					/ growthMultiplier( previousRank ) );
		}
		mob.rewardScale = reference.rewardScale;
		mob.maxHp = maxHp;
		mob.hp = hp;
		ShadowBound bound = mob.buff( ShadowBound.class );
		if (bound != null) {
			bound.growDamage = ((clampLevel( shadow.level, true ) - 1) * 0.015f + 1f)
					* (isRankedGate( mob ) ? 1f : growthMultiplier( shadow.rank ));
			bound.growAim = ((clampLevel( shadow.level, true ) - 1) * 0.02f + 1f)
					* (!isRankedGate( mob ) ? growthMultiplier( shadow.rank ) : 1f);
		}
	}

	/** Whether a level has reached the top grade's threshold. */
	public static boolean isTopGrade( int grade ) {
		// Callers pass a level here, and it is compared with the top grade's threshold level.
		return grade >= RankLadder.thresholdAt( maxGrade );
	}
}
