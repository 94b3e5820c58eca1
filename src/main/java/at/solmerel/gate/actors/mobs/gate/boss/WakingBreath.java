/*
 * Defines a boss breath that wakes sleeping hostile mobs, together with a map setup that seeds
 * sleepers for it to wake. applyBreath scans the level's mobs when the breath lands. Each sleeping
 * hostile mob in the telegraphed area or within 3 cells of the target is turned toward the hero.
 * onMapChanged places up to four sleeping mobs from the previous depth's spawn list, at least 5
 * cells from the boss. The breath then has targets on that level.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Bestiary;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

import unnamed.Interpolator;
import unnamed.NearCellFilter;
import unnamed.TargetFilter;

/** A breath that wakes sleeping hostile mobs in the telegraphed area or within 3 cells of the target. */
final class WakingBreath extends ElderBreath {

	public WakingBreath() {}

	@Override
	public Emitter.Factory particleFactory() { return Speck.factory(100, true); }

	@Override
	public String breathStyle() { return "mushroom"; }

	@Override
	public void applyBreath(GateBoss boss, boolean[] telegraphed, int to) {
		Level level = Run.instance.level;
		Char hero = Run.instance.hero;
		
		int woken = 0;
		// The loop runs over a copy, so level.mobs can change during onSeen or setFoe without
		// disturbing the iteration.
		for (Mob m : new ArrayList<>(level.mobs)) {
			// Only mobs whose mind is their own sleepMind count. Awake mobs, the boss itself, dead
			// mobs and non-hostile mobs are skipped.
			if (m == boss || !m.isAlive() || m.alignment != Char.Alignment.HOSTILE || m.mind != m.sleepMind) continue;
			if (m.pos < 0 || m.pos >= telegraphed.length) continue;
			// A mob qualifies through the telegraph or through distance. One 3 cells from the
			// target is woken even off the telegraph; one 4 cells away needs a telegraphed cell.
			if (!telegraphed[m.pos] && level.distance(m.pos, to) > 3) continue;
			
			m.onSeen();
			if (hero != null && hero.isAlive()) {
				m.setFoe(hero);
				m.goal = hero.pos;
			} else {
				// With no live hero there is no foe to assign, so the mob only switches to
				// roaming.
				m.mind = m.roamMind;
			}
			if (m.sprite != null && m.sprite.visible) m.sprite.showAlert();
			woken++;
		}
		if (woken > 0) GLog.notice(Messages.get(GateBoss.class, "breath_mushroom_wakes"));
	}

	@Override
	public void onMapChanged(GateBoss boss, Level level) {
		// Up to four sleeping mobs from the previous depth, kept at least 5 cells from the boss.
		ArrayList<Class<? extends Mob>> pool = Bestiary.spawnList(Math.max(1, Run.instance.depth - 1));
		// On depth 1, Math.max keeps the list at depth 1 instead of 0. If the filter empties the
		// pool, nothing is placed.
		pool.removeIf(new TargetFilter(6));
		if (pool.isEmpty()) return;
		
		ArrayList<Integer> cells = new ArrayList<>();
		for (int i = 0; i < level.length; i++) {
			if (boss.inReachOn(level, i) && level.passable[i] && !level.solid[i]
				&& !level.avoid[i] && !level.trapped[i] && boss.isCellFree(level, i)
				&& level.distance(i, boss.pos) >= 5) cells.add(i);
		}
		int placed = 0;
		while (placed < 4 && !cells.isEmpty()) {
			int at = Interpolator.pick(cells);
			Mob crept = (Mob) Reflection.newInstance(Random.pickRandom(pool));
			// A failed instantiation places nothing and adds nothing to the count, so the loop
			// simply picks again.
			if (crept == null) continue;
			crept.placeAt(at);
			crept.mind = crept.sleepMind; // placed asleep
			GateBoss.placeMob(level, crept);
			placed++;
			// After each placement, the cells the NearCellFilter matches around the chosen cell
			// are removed, so later sleepers are spaced apart. The loop also ends once no cells
			// remain.
			cells.removeIf(new NearCellFilter(at, 1, level));
		}
	}
}
