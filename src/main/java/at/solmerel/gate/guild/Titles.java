package at.solmerel.gate.guild;

import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.GLog;

import java.util.Locale;

/**
 * Hunter titles: earned once and kept in the settings; the one chosen ("title_chosen") is worn
 * into each run and gives its bonus.
 */
public final class Titles {

	private Titles() {}

	/** Kinds of bonus a worn title gives; GuildRules switches on the order of the damage kinds. */
	public enum Bonus {
		EXP,
		HP,
		ACCURACY,
		DAMAGE,
		BOSS_DAMAGE,
		LAST_STAND,
		EVASION,
		FIRST_STRIKE,
		LAWBREAKERS,
		GRAVEWARD,
		EMBERS,
		PARTY,
		SHADOWS,
		LOW_HP_GUARD
	}

	public enum Title {
		FIRST_OF_THE_GATE( "first_gate_season_first", Bonus.EXP, 10, null, 0 ),
		SEAL_KEEPER( "season_marks_3", Bonus.DAMAGE, 5, null, 0 ),
		MERCY_OF_THE_PEAKS( "mercy_of_the_peaks", Bonus.BOSS_DAMAGE, 10, "bosses_spared", 3 ),
		SYSTEM_CHOSEN( "system_dutiful", Bonus.LOW_HP_GUARD, 20, null, 25 ),
		SYSTEM_UNBOUND( "system_unbound", Bonus.LAST_STAND, 15, null, 0 ),
		WEAKEST_HUNTER( "weakest_hunter", Bonus.EVASION, 10, null, 0 ),
		ECHO_FELLED( "echo_felled", Bonus.FIRST_STRIKE, 15, null, 0 ),
		REALM_ASTRAL( "realm_astral", Bonus.HP, 10, null, 0 ),
		GATE_MASTER_REST( "gate_master_rest", Bonus.ACCURACY, 10, null, 0 ),
		// A group of three on one counter, each needing more than the one before.
		e( "gates_cleared_10", Bonus.LAWBREAKERS, 10, "gates_cleared", 10 ),
		f( "gates_cleared_50", Bonus.GRAVEWARD, 15, "gates_cleared", 50 ),
		g( "gates_cleared_100", Bonus.EMBERS, 20, "gates_cleared", 100 ),
		SHADOW_HOST( "shadow_host", Bonus.SHADOWS, 2, "shadows_raised", 100 ),
		PARTY_LEADER( "party_leader", Bonus.PARTY, 1, null, 0 );

		public final String id;
		public final Bonus bonus;
		/** Percent for multipliers, a flat amount for the others. */
		public final int value;
		public final String counter;
		public final int target;

		Title( String id, Bonus bonus, int value, String counter, int target ) {
			this.id = id;
			this.bonus = bonus;
			this.value = value;
			this.counter = counter;
			this.target = target;
		}

		public int getTarget() {
			return target;
		}

		public int getProgress() {
			if (this == SYSTEM_CHOSEN) return Defiance.getObeyed();
			return counter == null ? 0 : BadgeStore.getCounter( counter );
		}

		public String displayName() {
			return Messages.get( Titles.class, name().toLowerCase( Locale.ROOT ) );
		}

		public String description() {
			return Messages.get( Titles.class, name().toLowerCase( Locale.ROOT ) + "_desc" );
		}

		/** The chosen title of the system is lost once the hunter defies it. */
		public boolean isLost() {
			return this == SYSTEM_CHOSEN && Defiance.getStanding() > 0;
		}

		/** Still locked, and the other road of the system was taken. */
		public boolean isRoadNotTaken() {
			if (this == SYSTEM_CHOSEN) return !isUnlocked( this ) && isUnlocked( SYSTEM_UNBOUND );
			if (this == SYSTEM_UNBOUND) return !isUnlocked( this ) && isUnlocked( SYSTEM_CHOSEN );
			return false;
		}
	}

	public static String settingKey( Title t ) {
		return "title_" + t.id;
	}

	public static Title byId( String id ) {
		for (Title t : Title.values()) if (t.id.equals( id )) return t;
		return null;
	}

	public static boolean isUnlocked( Title t ) {
		return GameSettings.getBoolean( settingKey( t ), false );
	}

	/** A title with a target is complete once its progress reaches it; others once unlocked. */
	public static boolean isComplete( Title t ) {
		if (t.getTarget() > 0) return t.getProgress() >= t.getTarget();
		return isUnlocked( t );
	}

	public static boolean isAttainable( Title t ) {
		return !isUnlocked( t ) && !t.isLost() && !t.isRoadNotTaken();
	}

	/** Unlocks the title of this id; true the first time. */
	public static boolean unlock( String id ) {
		Title t = byId( id );
		if (t == null || isUnlocked( t )) return false;
		GameSettings.put( settingKey( t ), true );
		GLog.positive( Messages.get( Titles.class, "earned", t.displayName() ) );
		return true;
	}

	/** Unlocks the title tied to an achievement id and returns it, or null if none was new. */
	public static Title forAchievement( String achievement ) {
		Title t = byId( achievement );
		if (t == null || isUnlocked( t )) return null;
		GameSettings.put( settingKey( t ), true );
		return t;
	}

	/** Unlocks every title whose progress reached its target. */
	public static void refresh() {
		for (Title t : Title.values()) {
			if (t.getTarget() > 0 && !isUnlocked( t ) && !t.isLost() && isComplete( t )) {
				GameSettings.put( settingKey( t ), true );
			}
		}
	}

	/** The title worn, or null when none is chosen or the chosen one is not unlocked. */
	public static Title current() {
		String name = GameSettings.getString( "title_chosen", "" );
		for (Title t : Title.values()) {
			if (t.name().equals( name )) return isUnlocked( t ) && !t.isLost() ? t : null;
		}
		return null;
	}

	/** Multiplier of a percent bonus: 1 unless the worn title gives this bonus. */
	public static float multiplier( Bonus b ) {
		Title t = current();
		return t != null && t.bonus == b ? 1f + t.value / 100f : 1f;
	}

	/** Flat amount or percent of the worn title's bonus of this kind, else 0. */
	public static int bonus( Bonus b ) {
		Title t = current();
		return t != null && t.bonus == b ? t.value : 0;
	}
}
