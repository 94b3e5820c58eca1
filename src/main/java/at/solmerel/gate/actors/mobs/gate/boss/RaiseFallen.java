package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.persistence.Bundle;

/**
 * The dracolich raises the fallen: every RAISE_INTERVAL turns of the fight it calls up to two
 * minions from the dead around it.
 */
final class RaiseFallen extends BossMechanic {

	public static final int RAISE_INTERVAL = 10;

	/** Turns until the next raising. */
	public int cooldown = RAISE_INTERVAL;

	public RaiseFallen() {}

	@Override
	public boolean onTurn(GateBoss boss) {
		if (boss.foe == null || !boss.foe.isAlive()) {
			return false;
		}
		if (--cooldown > 0) {
			return false;
		}
		cooldown = RAISE_INTERVAL;
		if (boss.summonMinions(2)) {
			boss.endTurn();
			return true;
		}
		return false;
	}

	@Override
	public void store(Bundle bundle) {
		bundle.putAt(cooldown, "raise_cooldown");
	}

	@Override
	public void restore(Bundle bundle) {
		cooldown = bundle.containsKey("raise_cooldown") ? bundle.getInt("raise_cooldown") : RAISE_INTERVAL;
	}
}
