/*
 * Carries one of two roster commands, fixed by the constructor that built it: raising a corpse
 * into the army, or toggling the army's standing order. The payload is untyped and cast in run()
 * by the action code, so each constructor pairs its code with the matching payload type. Both
 * paths flag the roster for refresh.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.messages.Messages;

public final class ShadowOrderAction implements Runnable {

	public final int action;
	public final ShadowArmy       army;
	public final Object payload;
	public final ShadowArmyMenus.Roster     roster;

	public ShadowOrderAction(final ShadowArmy army_, final ShadowArmy.Corpse corpse, final ShadowArmyMenus.Roster roster_) {
		action = RESURRECT;
		army  = army_;
		payload  = corpse;
		roster        = roster_;
	}

	public ShadowOrderAction(final ShadowArmyMenus.Roster roster_, final ShadowArmy army_, final ShadowArmy.Order order) {
		action = TOGGLE_ORDER;
		roster    = roster_;
		army      = army_;
		payload      = order;
	}

	@Override
	public final void run() {
		final var action = this.action;
		final var payload = this.payload;
		final var army = this.army;
		final var roster = this.roster;
		switch (action) {
			case RESURRECT -> {
				final var corpse = (ShadowArmy.Corpse) payload;
				Hero hero = army.getHero();
				if (hero != null) {
					// Time is spent only when a hero exists and raiseShadow returns a non-zero
					// result.
					if(ShadowBodies.raiseShadow(army, corpse, 0f, false) != 0) hero.spend(1f);
				}
				roster.refreshPending = true;
			}
			default -> {
				// TOGGLE_ORDER: choosing the active order again falls back to FOLLOW.
				final var target = (ShadowArmy.Order) payload;
				army.order = army.order == target ? ShadowArmy.Order.FOLLOW : target;
				// The logged label is that of the order in force after the toggle, which may be
				// FOLLOW.
				at.solmerel.gate.utils.GLog.info(Messages.getFor(army, "order_set", army.order.getLabel()));
				roster.refreshPending = true;
			}
		}
	}

	public final static int RESURRECT = 0;

	public final static int TOGGLE_ORDER = 1;
}
