/*
 * Runs the foreman boss's building. On a map change it places up to two MasonGolems near the boss.
 * On each turn a clock counts down, and when it runs out the boss raises a wall near the hero
 * through pickWallCell and then gives idle golems within reach wall sites of their own.
 * collectGolemTargets supplies both the pending golem orders, which new picks avoid, and their
 * count, which together with laid is held under twenty. onDeath wipes the work of every living
 * golem, and store/restore keep clock, laid and told.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.MasonGolem;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.worlds.Masons;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.SoundCue;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.function.IntPredicate;

import unnamed.FlagArrayPredicate;
import unnamed.Interpolator;
import unnamed.LevelComparator;
import unnamed.ProximityComparator;
import unnamed.WallSitePredicate;

/**
 * Foreman builds: raises walls near the hero on a cooldown that shortens
 * below half health, and sends mason golems to their own wall sites. Walls
 * laid plus the golems' pending sites are capped at twenty.
 */
final class ForemanWalls extends BossMechanic {

	/**
	 * Counts down only while the boss is introduced and under the wall cap, and is reset to 3 or 2
	 * after each run-out.
	 */
	public int clock = 3;
	/**
	 * Walls raised so far by the boss; together with the golems' pending
	 * sites it is capped at twenty.
	 */
	public int laid = 0;
	public boolean told = false;

	@Override
	public final void onDeath(GateBoss gate) {
		// A local variable that shadows the field; it only records whether any living golem was
		// cleared, so the warning appears once and only if there was a golem to stop.
		boolean told = false;
		for (Mob mob : Run.instance.level.mobs) {
			if (mob instanceof MasonGolem && mob.isAlive()) {
				MasonGolem golem = (MasonGolem) mob;
				golem.stones = 0;
				golem.jobs.clear();
				golem.order = -1;
				golem.site = -1;
				golem.laid = 0;
				told = true;
			}
		}
		if (told) {
			GLog.warn(Messages.format(GateBoss.class, "foreman_fell"));
		}
	}

	@Override
	public final void onMapChanged(GateBoss gate, Level level) {
		//spawn up to two masons 2 to 4 cells from the boss
		ArrayList<Integer> cells = new ArrayList<>();
		// Candidate cells are reachable on the new level, passable, not solid, free, and between 2
		// and 4 cells from the boss.
		for (int c = 0; c < level.length; c++) {
			if (!gate.inReachOn(level, c) || !level.passable[c] || level.solid[c]
					|| !gate.isCellFree(level, c) || level.distance(c, gate.pos) < 2 || level.distance(c, gate.pos) > 4)
				continue;
			cells.add(c);
		}
		// Each picked cell is removed, so two golems never share a cell; if there are fewer
		// candidates, fewer golems spawn.
		for (int i = 0; i < 2 && !cells.isEmpty(); i++) {
			MasonGolem golem = new MasonGolem();
			Integer cell = Interpolator.pick(cells);
			cells.remove(cell);
			golem.placeAt(cell);
			GateBoss.placeMob(level, golem);
		}
	}

	@Override
	public final boolean onTurn(GateBoss gate) {

		Level level = Run.instance.level;

		//raise a wall near the hero once the clock runs out
		if (gate.introduced && laid + collectGolemTargets(level).size() < 20 && --clock <= 0) {
			// Integer test for at least half health: with maxHp 100, hp 50 gives 100 >= 100 and a
			// clock of 3, while hp 49 gives 98 and a clock of 2.
			clock = gate.hp * 2 >= gate.maxHp ? 3 : 2;
			int site = pickWallCell(gate, level, collectGolemTargets(level), -1);
			if (site != -1) {
				// Read before building, so the dust and sound play only for a cell the hero has
				// visited.
				boolean seen = level.visited[site];
				Masons.buildMasonry(level, site);
				laid++;
				SoundCue.play(site);
				GameScene.refreshCell(site);
				Gate.refreshVision();
				if (seen) {
					CellEmitter.emitCell(site).burst(Speck.factory(64, false), 6);
					Sample.INSTANCE.playDefault(Assets.Sounds.rocksSound);
				}
				if (!told) {
					told = true;
					GLog.info(Messages.format(GateBoss.class, "foreman_walls", gate.name()));
				}
				Hero hero = Run.instance.hero;
				if (hero != null) {
					hero.cancelErrand();
				}
			}

			//give each idle mason in range a wall site of its own
			for (Mob mob : level.mobs.toArray(new Mob[0])) {
				if (!(mob instanceof MasonGolem) || !mob.isAlive()) {
					continue;
				}
				if (!gate.inReach(mob.pos)) {
					continue;
				}
				MasonGolem golem = (MasonGolem) mob;
				// Recomputed for each golem, so orders handed out earlier in this loop count
				// toward the cap and are excluded from later picks.
				ArrayList<Integer> taken = collectGolemTargets(level);
				if (!golem.canWall() || golem.order != -1 || (laid + taken.size() >= 20)) {
					continue;
				}
				int target = pickWallCell(gate, level, taken, golem.pos);
				if (target == -1 || !golem.canWall()) {
					continue;
				}
				golem.order = target;
			}
		}

		return false;
	}

	/**
	 * Lists the orders of living golems; -1 means no order and is skipped.
	 */
	public static ArrayList<Integer> collectGolemTargets(Level level) {
		ArrayList<Integer> taken = new ArrayList<>();
		for (Mob mob : level.mobs) {
			if (mob instanceof MasonGolem && mob.isAlive()) {
				int order = ((MasonGolem) mob).order;
				if (order != -1) {
					taken.add(order);
				}
			}
		}
		return taken;
	}

	/**
	 * @return a cell for a new wall - for the boss itself when golem is -1,
	 * else for the golem standing on that cell; -1 for none.
	 */
	public static int pickWallCell(GateBoss gate, Level level, ArrayList<Integer> taken, int golem) {
		Hero hero = Run.instance.hero;
		// Falls back to the boss's own cell when there is no hero or the hero is off the map.
		int heroPos = hero != null && hero.pos >= 0 ? hero.pos : gate.pos;
		ArrayList<Integer> cells = new ArrayList<>();
		for (int c = 0; c < level.length; c++) {
			if (c != gate.pos && c != heroPos && gate.inReach(c) && !taken.contains(c)) {
				cells.add(c);
			}
		}
		// Shuffling before the stable ArrayList.sort makes cells the comparator ranks equal come
		// out in random order.
		Random.shuffle(cells);
		if (golem == -1) {
			cells.sort(new LevelComparator(heroPos, 0, level));
			return firstValidCell(level, cells, new FlagArrayPredicate(0));
		}
		cells.sort(new ProximityComparator(golem, heroPos, level));
		int barred = level.distance(golem, heroPos);
		// Golem picks try up to three tests in turn, each over the same sorted list; the last is
		// the same test the boss uses.
		int pick = firstValidCell(level, cells, new WallSitePredicate(level, heroPos, barred, 0));
		if (pick == -1) {
			pick = firstValidCell(level, cells, new WallSitePredicate(level, golem, heroPos, 1));
		}
		if (pick != -1) {
			return pick;
		}
		return firstValidCell(level, cells, new FlagArrayPredicate(0));
	}

	/**
	 * Returns the first cell in list order that passes both the given test and
	 * Masons.isValidWallSite, or -1 when none does, so the caller's sorting decides the priority.
	 */
	public static int firstValidCell(Level level, ArrayList<Integer> cells, IntPredicate test) {
		for (int c : cells) {
			if (test.test(c) && Masons.isValidWallSite(level, c)) {
				return c;
			}
		}
		return -1;
	}

	@Override
	public final void store(Bundle bundle) {
		bundle.putAt(clock, "foreman_clock");
		bundle.putAt(laid, "foreman_laid");
		bundle.writer.putBoolean("foreman_told", told);
	}

	@Override
	public final void restore(Bundle bundle) {
		clock = bundle.getInt("foreman_clock");
		laid = bundle.getInt("foreman_laid");
		told = bundle.has("foreman_told");
	}

}
