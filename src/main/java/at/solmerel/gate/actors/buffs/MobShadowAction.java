/*
 * Wraps one roster command so a menu can run it later; the action code decides how the untyped
 * target and payload are cast in run(). INSPECT expects a Mob target and a Roster payload, and
 * every other code expects a Shadow and its ShadowArmy.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.persistence.Bundlable;

public final class MobShadowAction implements Runnable {

	public final int action;
	public final Bundlable           target;
	public final Object              payload;

	public MobShadowAction(final int action_, final Bundlable bundlable_, final Object object) {
		this.action   = action_;
		this.payload  = object;
		this.target   = bundlable_;
	}

	@Override
	public final void run() {
		final var action = this.action;
		final var target = this.target;
		final var payload = this.payload;
		switch (action) {
			case INSPECT -> {
				final var roster = (ShadowArmyMenus.Roster) payload;
				final var mob = (Mob) target;
				roster.hide();
				mob.showShadowMenu();
			}
			// Any code other than INSPECT lands here, so a wrong target or payload type fails at
			// the casts.
			default -> {
				// DISMISS
				final var army = (ShadowArmy) payload;
				final var shadow = (ShadowArmy.Shadow) target;
				ShadowCalls.dismiss(army, shadow, true);
			}
		}
	}

	public final static int INSPECT = 0;

	public final static int DISMISS = 1;
}
