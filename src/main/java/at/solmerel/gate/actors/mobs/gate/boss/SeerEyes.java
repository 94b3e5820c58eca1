package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.SeerEye;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

import unnamed.Interpolator;

/**
 * Seer eyes around the boss.
 *
 * <p>Up to six eyes spawn within two tiles of the boss. Each eye lost
 * lowers the boss's attack scale, and the eyes die with the boss.
 */
final class SeerEyes extends BossMechanic {

	public int eyeCount = 0;
	public boolean told = false;

	public SeerEyes() {}

	// Each eye lost since spawning lowers the scale by a tenth, down
	// to 0.4.
	@Override
	public final float getAttackScale() {
		// With no eyes spawned or no level, nothing is counted and the scale stays 1. Example: 6
		// spawned and 2 alive gives 1 - 0.4 = 0.6; all 6 dead gives the 0.4 floor.
		int seers = eyeCount == 0 || Run.instance.level == null
				? eyeCount
				: SeerEye.countSeerEyes();
		return Math.max(0.4f, 1f - 0.1f *
				Math.max(0, eyeCount - seers));
	}

	@Override
	public final void onDeath(GateBoss boss) {
		// The living eyes turn bystander and die with the boss.
		// Work on a copy of the mob list.
		ArrayList<Mob> snapshot =
				new ArrayList<>(Run.instance.level.mobs);
		for (Mob mob : snapshot) {
			if (mob instanceof SeerEye && mob.isAlive()) {
				SeerEye eye = (SeerEye) mob;
				GateVfx.showAt(eye.pos, "dark_bolt");
				eye.alignment = Char.Alignment.BYSTANDER;
				eye.die(null);
				if (eye.sprite != null) {
					eye.sprite.destroy();
				}
			}
		}
	}

	@Override
	public final void restore(Bundle b) {
		eyeCount = b.getInt("seer_eyes");
		told = b.has("seer_told");
	}

	@Override
	public final void onMapChanged(GateBoss boss, Level level) {
		ArrayList<Integer> spots = new ArrayList<>();
		for (int i = 0; i < level.length; i++) {
			if (!level.passable[i] || level.avoid[i]) continue;
			if (!boss.isCellFree(level, i)) continue;
			if (!boss.inReachOn(level, i)) continue;
			// Eyes spawn within two tiles of the boss.
			if (level.distance(i, boss.pos) > 2) continue;
			spots.add(i);
		}
		// eyeCount is stored, so across map changes and restores at most six eyes ever spawn. Lost
		// eyes are not replaced.
		while (eyeCount < 6 &&
				!spots.isEmpty()) {
			SeerEye eye = new SeerEye();
			eye.placeAt(Interpolator.pick(spots));
			GateBoss.placeMob(level, eye);
			eyeCount++;
		}
	}

	@Override
	public final void store(Bundle b) {
		b.putAt(eyeCount, "seer_eyes");
		b.data.putBoolean("seer_told", told);
	}

	@Override
	public final boolean isLanternMechanic() {
		return true;
	}

	@Override
	public final boolean onTurn(GateBoss boss) {
		Char hero = Run.instance.hero;
		// Shown once, when the engaged boss has an invisible hero in the hall.
		if (!told && boss.introduced && hero != null && hero.invisible > 0
				&& hero.pos >= 0 && boss.withinWard(hero.pos)) {
			told = true;
			GLog.warning(Messages.get(GateBoss.class, "seer_sees",
					boss.name()));
		}
		return false;
	}
}
