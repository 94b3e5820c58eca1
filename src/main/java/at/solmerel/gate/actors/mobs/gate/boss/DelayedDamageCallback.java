/*
 * Deferred callback that stores a target, a damage amount and an immediate flag, and on call
 * passes them unchanged to GateBoss.applyDelayedDamage, with no visual of its own.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.utils.Callback;

final class DelayedDamageCallback implements Callback {
	private final GateBoss boss; private final Char target; private final int damage; private final boolean immediate;
	DelayedDamageCallback(GateBoss boss, Char target, int damage, boolean immediate) {
		this.target = target; this.damage = damage; this.immediate = immediate;
		this.boss = boss;
	}
	@Override public void call() { boss.applyDelayedDamage(target, damage, immediate); }
}
