/*
 * Deferred breath effect: when called, it shows a visual at the target's cell, then passes the
 * stored damage and immediate flag to the boss's applyDelayedDamage.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.utils.Callback;

final class BreathCallback implements Callback {
	private final GateBoss boss; private final boolean frost; private final Char target; private final int damage; private final boolean immediate;
	BreathCallback(GateBoss boss, boolean frost, Char target, int damage, boolean immediate) {
		this.frost = frost; this.target = target; this.damage = damage; this.immediate = immediate;
		this.boss = boss;
	}
	@Override public void call() {
		// Frost always wins; otherwise the boss definition's fiery flag picks "fire_explosion"
		// over "dark_bolt".
		String effect = frost ? "frost_burst" : GateBossDefs.findDef(boss.defId).fiery ? "fire_explosion" : "dark_bolt";
		GateVfx.showAt(target.pos, effect);
		boss.applyDelayedDamage(target, damage, immediate);
	}
}
