/*
 * Decides whether a rescued Survivor may accompany a run, using flags in GameSettings: the kind
 * must be rescued, its rite not done, and its wait over. The chosen kind's name is read from
 * rite_along. Escort holds the per-run progress saved in the run bundle, and failRite moves it
 * from waiting to failed.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Run;
import at.solmerel.gate.RunPart;
import at.solmerel.gate.actors.mobs.gate.objects.LandmarkMonument;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.GLog;

import unnamed.Interpolator;

/**
 * Survivor Rites: a rescued Survivor chosen to come along on a run.
 */
public final class SurvivorRite {

	private SurvivorRite() {}

	/** @return the chosen Survivor if its rite is available, or null. */
	public static Survivors.Kind getActiveRite() {
		// The stored name is read bounded to 40 characters; null comes back when it gives no kind
		// or when that kind is not available.
		Survivors.Kind kind = Survivors.Kind.fromName(GameSettings.getStringBounded(40, "rite_along", ""));
		return kind != null && isAvailable(kind) ? kind : null;
	}

	public static boolean isAvailable(Survivors.Kind kind) {
		return kind.isRescued() && !isDone(kind) && getWaitRemaining(kind) == 0;
	}

	public static boolean isDone(Survivors.Kind kind) {
		return kind != null && GameSettings.getBoolean("rite_done_" + kind.toKey(), false);
	}

	/** Marks the current escort as failed and logs the reason. */
	public static void failRite(String reason) {
		Escort escort = Run.instance.escort;
		// Only a waiting escort, state 0, can fail; once it is set to 2, further calls do nothing.
		if (!escort.isWaiting()) return;

		escort.state = 2;
		Survivors.Kind kind = Survivors.Kind.fromName(escort.kind);
		GLog.negative(Messages.get(SurvivorRite.class, "fail_".concat(reason),
				kind == null ? "" : Messages.titleCase(kind.getDisplayName()),
				3));
	}

	/** Localized tier name of the kind. */
	public static String getTierName(Survivors.Kind kind) {
		return Messages.get(SurvivorRite.class, Interpolator.concatWith("tier_", kind.toKey()));
	}

	public static String getRiteName(Survivors.Kind kind) {
		return Messages.get(LandmarkMonument.class, Interpolator.concatPair(kind.biome.key, "_name"));
	}

	public static int getWaitRemaining(Survivors.Kind kind) {
		// Example: a stored wait of 12 with 9 runs played leaves 3; at 15 runs it is 0, not -3.
		return Math.max(0, GameSettings.getInt(0, "rite_wait_" + kind.toKey())
				- HunterProfile.totalRuns());
	}

	/** Per-run escort progress. */
	public static final class Escort implements RunPart {

		public String kind = "";
		public int floor = -1;
		/**
		 * -1 means no escort state, 0 means waiting, and 2 means failed.
		 */
		public int state = -1;
		public boolean spawned = false;

		@Override
		public final void storeInto(Bundle bundle) {
			bundle.putString("rite_kind", kind);
			bundle.putAt(floor, "rite_floor");
			bundle.putAt(state, "rite_state");
			bundle.data.putBoolean("rite_spawned", spawned);
		}

		@Override
		public final void restoreFrom(Bundle bundle) {
			kind = bundle.getString("rite_kind");
			// Missing keys restore as -1, the same as a new Escort.
			floor = bundle.containsKey("rite_floor") ? bundle.getInt("rite_floor") : -1;
			state = bundle.containsKey("rite_state") ? bundle.getInt("rite_state") : -1;
			spawned = bundle.has("rite_spawned");
		}

		/** A rite escort was set up for this run. */
		public final boolean isActive() {
			return !kind.isEmpty();
		}

		public final boolean isWaiting() {
			return state == 0;
		}
	}
}
