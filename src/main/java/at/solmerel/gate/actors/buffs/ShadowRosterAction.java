/*
 * Applies an army-wide command: calling every shadow, dismissing every shadow, or unbinding the
 * hero's shadow blade. The roster is flagged for refresh whichever branch runs.
 */
package at.solmerel.gate.actors.buffs;

import java.util.ArrayList;

public final class ShadowRosterAction implements Runnable {

	public final int action;
	public final ShadowArmy             army;
	public final ShadowArmyMenus.Roster roster;

	public ShadowRosterAction(final ShadowArmy army_, final ShadowArmyMenus.Roster roster_) {
		action   = UNBIND;
		army  = army_;
		roster        = roster_;
	}

	public ShadowRosterAction(final ShadowArmyMenus.Roster roster_, final ShadowArmy army_, final int action) {
		this.action = action;
		roster    = roster_;
		army      = army_;
	}

	@Override
	public final void run() {
		final var action = this.action;
		final var roster = this.roster;
		final var army = this.army;
		switch (action) {
			case CALL_ALL -> ShadowCalls.summonAll(army);
			case DISMISS_ALL -> {
				// Loops over a copy of army.shadows, so the loop is unaffected if dismiss changes
				// the list.
				final var all = new ArrayList<ShadowArmy.Shadow>(army.shadows);
				for (var shadow : all) ShadowCalls.dismiss(army, shadow, true);
			}
			// Handles UNBIND and any unlisted code; time is spent only when a blade exists and the
			// army has a hero.
			default -> {
				final var blade = ShadowBlade.getBlade(army);
				final var hero = army.getHero();
				if (blade != null && hero != null) {
					blade.detach();
					hero.spend(1f);
				}
			}
		}
		roster.refreshPending = true;
	}

	public final static int CALL_ALL = 0;

	public final static int DISMISS_ALL = 1;

	public final static int UNBIND = 2;

}
