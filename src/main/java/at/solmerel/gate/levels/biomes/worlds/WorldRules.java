/*
 * Holds the world rules that are not plain weathers, each a singleton subclass of WorldRule that
 * overrides only the hooks it needs. WorldRule.current() picks the current world's rule, and
 * getVariant() swaps in an eased twin that the regular instance builds in its own constructor.
 * Pulse rules keep their state in the hero's WorldPulse buff: onPulse updates its spot, count and
 * flag, and getMobFactor, getPassFactor and getPulseRange read that flag back. Level-load hooks
 * reshape the mob population once per floor, while onDamage, onMobAct and onMobPulse react to
 * single events.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Unrest;
import at.solmerel.gate.actors.buffs.BlackRot;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.MagicalSleep;
import at.solmerel.gate.actors.buffs.WorldPulse;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mind;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.FallenHunter;
import at.solmerel.gate.actors.mobs.gate.MasonGolem;
import at.solmerel.gate.actors.mobs.gate.creatures.Windcaller;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.BuffIndicator;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.Interpolator;

/**
 * The world rules that are not plain weathers.
 */
public final class WorldRules {

	/**
	 * Each regular rule is created once here; rules with an eased twin build it in their
	 * constructor, so the twin exists as soon as this field does.
	 */
	public static final WorldRule STILLNESS = new Stillness(false);
	public static final WorldRule WIND = new Wind();
	public static final WorldRule BLOOM_SLEEP = new BloomSleep();
	public static final WorldRule PEAKS = new Peaks();
	public static final WorldRule ROUNDS = new Rounds();
	public static final WorldRule ROT = new Rot(false);
	public static final WorldRule STILL_FALLING = new StillFalling(false);
	public static final WorldRule ONE_MIND = new OneMind();
	public static final WorldRule RESTLESS = new Restless(false);

	private WorldRules() {
	}

	/** Whether a mob is an ordinary, living hostile that world rules may act on. */
	public static boolean isActiveHostile(Mob mob) {
		// Used by Rounds and OneMind to skip bosses, minibosses, exempt, passive and summoned
		// mobs, so only ordinary living hostiles are moved or alerted.
		return mob.alignment == Char.Alignment.HOSTILE && mob.isAlive()
				&& !Char.hasProperty(mob, Char.Property.BOSS)
				&& !Char.hasProperty(mob, Char.Property.MINIBOSS)
				&& !Char.hasProperty(mob, Char.Property.EXEMPT)
				&& !mob.isPassive() && mob.origin != Mob.Origin.SUMMONED;
	}

	public static String getWindName() {
		// Gives the same localised direction text as Wind.announce, for callers that want it
		// without logging.
		return Messages.get(WorldRule.class,
				"wind_" + Wind.DIRECTION_NAMES[Wind.getWindDirection()]);
	}

	/** The multiplier for one move across this floor's wind. */
	public static float windFactorAt(int from, int to, Level level) {
		return Wind.getWindFactor(from, to, level);
	}

	/* ==== Wind: a fixed direction per floor that helps or hinders moves ==== */

	public static final class Wind extends WorldRule {

		/**
		 * Row i pairs with DIRECTION_NAMES[i]; adding 2 to an index gives the opposite vector,
		 * which getWindDirection relies on when a Windcaller reverses the wind.
		 */
		public static final int[][] DIRECTIONS = new int[][] {
			{ 0,  1 }, { -1, 0 }, { 0, -1 }, { 1, 0 }
		};
		public static final String[] DIRECTION_NAMES = new String[] {
			"north", "east", "south", "west"
		};

		public Wind() {
			super("wind", false);
		}

		/** The wind direction, derived from seed, depth and branch so it stays
		 *  the same for a floor. */
		public static int getWindDirection() {
			Run run = Run.instance;
			// The seed, depth and branch are mixed with fixed multipliers and then folded, so the
			// same floor always gets the same direction, while another depth or branch usually
			// gets a different one.
			long seed = run.seed * 31L + run.depth * 7919L
					+ run.branch * 104729L;
			seed ^= seed >>> 17;
			// floorMod keeps the result in 0..3 even when the mixed seed has overflowed to a
			// negative value.
			int base = (int) Math.floorMod(seed, 4L);

			/* A Windcaller on the level turns the wind around. */
			if (Windcaller.isCallingInLevel(Run.instance.level))
				base = (base + 2) % 4;

			return base;
		}

		public static float getWindFactor(int from, int to, Level level) {
			Point start = level.cellToPoint(from);
			Point end = level.cellToPoint(to);
			int[] wind = DIRECTIONS[getWindDirection()];

			/* dot: distance along the wind; max: distance across it */
			int dot = wind[0] * (end.x - start.x) + wind[1] * (end.y - start.y);
			int max = Math.abs(wind[1] * (end.x - start.x)) + Math.abs(wind[0] * (end.y - start.y));

			// Example with direction 0 ({0,1}) and a move from (2,2) to (4,3): dot is 1 and max is
			// 2, so the step counts as crosswind and returns 1.
			if (Math.abs(dot) <= max)
				return 1f; /* mostly crosswind */
			// From (2,2) to (2,5), dot is 3 and max is 0, giving 1.3; to (2,0), dot is -2, giving
			// 0.7.
			return dot > 0 ? 1.3f : 0.7f; /* with the wind : against it */
		}

		@Override
		public final float getCostFactor(Char attacker, Char target) {
			Level level = Run.instance.level;
			// Targets closer than distance 2 keep the normal cost; anything further uses the wind
			// factor of the straight line from attacker to target.
			return level.distance(attacker.pos, target.pos) < 2
					? 1f : getWindFactor(attacker.pos, target.pos, level);
		}

		@Override
		public final void announce() {
			GLog.info(Messages.get(WorldRule.class, "wind_line",
					Messages.get(WorldRule.class, "wind_" + DIRECTION_NAMES[getWindDirection()])));
		}
	}

	/* ==== Stillness: standing still draws attention ==== */

	public static final class Stillness extends WorldRule {

		public Stillness eased5;

		public Stillness(boolean eased) {
			super("stillness", eased);
			// Only the regular instance builds an eased twin; the twin is created with true and
			// builds none, so construction stops after one level.
			if (!eased) eased5 = new Stillness(true);
		}

		@Override
		public final WorldRule getVariant() {
			return eased ? this : eased5;
		}

		@Override
		public final float getMobFactor(Mob mob, Char source) {
			Hero hero = Run.instance.hero;
			WorldPulse dread = hero == null ? null : hero.buff(WorldPulse.class);
			// Mobs get the bonus of 5 only against the hero, and only while onPulse has raised the
			// flag for standing still.
			return source == Run.instance.hero && dread != null && dread.flag ? 5f : 0f;
		}

		@Override
		public final int getPulseRange(WorldPulse charge) {
			// While the hero is noticed, the pulse range shrinks from 127 to 13.
			return charge.flag ? 13 : 127;
		}

		@Override
		public final void onDamage(Char attacker, Char target, int damage) {
			Hero current = Run.instance.hero;
			WorldPulse dread = current == null ? null : current.buff(WorldPulse.class);
			Hero hero = Run.instance.hero;
			/* The hero attacking resets the standing count. */
			if (attacker == hero && dread != null) dread.count = 0;

			// Clearing the count takes effect on the next pulse: onPulse then counts from 0 again
			// and lowers the flag. Only the eased variant goes on to rot the hero, and then on
			// about one adjacent hostile hit in four.
			if (!eased || target != hero || !target.isAlive() || damage <= 0
					|| !(attacker instanceof Mob) || attacker.alignment != Char.Alignment.HOSTILE
					|| !Run.instance.level.adjacent(attacker.pos, target.pos)
					|| Random.nextInt(4) != 0) return;

			boolean alreadyFouled = target.hasBuff(BlackRot.class);
			Buff.attachWithAmount(target, BlackRot.class, 25f);
			// The message only shows when this hit starts the rot, not when it adds to rot already
			// present.
			if (!alreadyFouled)
				GLog.negative(Messages.get(WorldRule.class, "stillness_rot"));
		}

		@Override
		public final boolean hasPulse() {
			return true;
		}

		@Override
		public final void onPulse(Hero hero, WorldPulse charge) {
			// Moving resets the count to 0 at the new spot. With the regular rule, the third pulse
			// in a row spent standing there raises the flag; with the eased one, the second pulse
			// does.
			if (hero.pos != charge.spot) {
				charge.spot = hero.pos;
				charge.count = 0;
			} else {
				charge.count++;
			}
			boolean seen = charge.count >= (eased ? 2 : 3);
			// Logging and the indicator refresh happen only when the flag changes, not on every
			// pulse.
			if (seen != charge.flag) {
				charge.flag = seen;
				if (seen) GLog.info(Messages.get(WorldRule.class, "stillness_on"));
				BuffIndicator.refreshHero();
			}
		}
	}

	/* ==== Bloom Sleep: resting while hurt puts the hero to sleep ==== */

	public static final class BloomSleep extends WorldRule {

		public BloomSleep() {
			super("bloom_sleep", false);
		}

		@Override
		public final float getMobFactor(Mob mob, Char source) {
			// Sleeping mobs get an extra 3 against any source.
			return mob.mind == mob.sleepMind ? 3f : 0f;
		}

		/* Five unbroken turns of waiting while hurt. */
		@Override
		public final void onPulse(Hero hero, WorldPulse charge) {
			// The count grows only while the hero waits hurt and is not already asleep; moving,
			// full health or an active sleep resets it.
			if (hero.waiting && hero.hp < hero.maxHp
					&& !hero.hasBuff(MagicalSleep.class)) {
				charge.count++;
			} else {
				charge.count = 0;
			}
			// On the fifth pulse in a row the count is reset before the sleep is attached, so the
			// next sleep needs five more unbroken turns.
			if (charge.count >= 5) {
				charge.count = 0;
				GLog.negative(Messages.get(WorldRule.class, "bloom_sleep_on"));
				Buff.attachTo(hero, MagicalSleep.class);
			}
		}
	}

	/* ==== Peaks: periodic storms and masons ==== */

	public static final class Peaks extends WorldRule {

		public Peaks() {
			super("peaks", false);
		}

		@Override
		public final int getPulseRange(WorldPulse charge) {
			// During a storm the pulse range drops from 127 to 23.
			return charge.flag ? 23 : 127;
		}

		/* During a storm, a character surrounded on all sides by open cells
		   moves at half cost. */
		@Override
		public final float getPassFactor(Char chasing) {
			Hero hero = Run.instance.hero;
			WorldPulse charge = hero == null ? null : hero.buff(WorldPulse.class);
			Level level = Run.instance.level;
			if (charge == null || !charge.flag || level == null) return 1f;
			for (int off : Nav.neighbourOffsets) {
				int cell = chasing.pos + off;
				// Any neighbour that lies off the map or is solid ends the check with the normal
				// cost, so only characters fully in the open get the storm's half cost.
				if (cell < 0 || cell >= level.length || level.solid[cell])
					return 1f;
			}
			return 0.5f;
		}

		@Override
		public final void onLevelLoad(Level level) {
			// Masons are only placed on regular levels in the main branch with a game mode set.
			if (!(level instanceof RegularLevel)) return;
			Run run = Run.instance;
			if (run.branch != 0 || run.gameMode == null) return;
			int depth = run.depth;
			// With a biome length of 5: depth 3 gives 1 mason, depth 12 gives 2 ((12-1)/5 = 2),
			// and depths 10 and 26 give none.
			int mlength = Gate.biomeLength();
			/* None before depth 2, on a biome's last floor or past five biomes;
			   one in the first two biomes, two after. */
			int count = depth < 2 || depth % mlength == 0 || depth > mlength * 5 ? 0
					: (depth - 1) / mlength < 2 ? 1 : 2;
			int spawn = level.entrance();
			if (count == 0 || spawn < 0) return;

			int h = level.length, w = level.width;
			boolean[] occupied = Masons.getMobOccupiedCells(level);
			// dist and queue are sized to the cell count; each cell is queued once, since the dist
			// check rejects any cell that was already reached, so the queue cannot overflow.
			int[] dist = new int[h];
			Arrays.fill(dist, -1);
			int[] queue = new int[h];
			int head = 0, tail = 0;
			dist[spawn] = 0;
			queue[tail++] = spawn;

			/* Breadth-first search from the entrance; far spots are preferred. */
			ArrayList<Integer> spots = new ArrayList<>();
			ArrayList<Integer> near = new ArrayList<>();
			while (head < tail) {
				int cell = queue[head++];
				// Candidates must be at least 3 steps from the entrance; those 12 or more steps
				// away go to spots, nearer ones to near.
				if (dist[cell] >= 3 && Masons.isOpenFloor(level, cell)
						&& Masons.isMasonryTile(level, cell)
						&& Masons.isClearOfEntities(level, cell)) {
					(dist[cell] >= 12 ? spots : near).add(cell);
				}
				// The eight steps reach the orthogonal and diagonal neighbours; unwalkable or
				// mob-occupied cells are not crossed.
				for (int d : new int[] { -w, -1, 1, w, -w - 1, -w + 1, w - 1, w + 1 }) {
					int next = cell + d;
					/* The column check stops steps from wrapping across rows. */
					if (next < 0 || next >= h || dist[next] != -1
							|| !Masons.isWalkableFloor(level, next) || occupied[next]
							|| Math.abs(next % w - cell % w) > 1) continue;
					dist[next] = dist[cell] + 1;
					queue[tail++] = next;
				}
			}
			// The nearer candidates are used only when no far one exists.
			if (spots.isEmpty()) spots = near;

			for (int i = 0; i < count && !spots.isEmpty(); i++) {
				int pick = Interpolator.randomElement(spots);
				// The pick is removed by value rather than by index, so two masons never share a
				// cell.
				spots.remove(Integer.valueOf(pick));
				MasonGolem mason = new MasonGolem();
				mason.placeAt(pick);
				level.mobs.add(mason);
			}
		}

		@Override
		public final String getName() {
			// Reports storm, while the display and brief texts still read from the name field.
			return "storm";
		}

		@Override
		public final boolean hasPulse() {
			return true;
		}

		@Override
		public final void onPulse(Hero hero, WorldPulse charge) {
			charge.count++;
			/* A storm for the last 8 turns of every 40. */
			boolean high = charge.count % 40 >= 32;
			if (high != charge.flag) {
				charge.flag = high;
				if (high)
					GLog.negative(Messages.get(WorldRule.class, "storm_on"));
				else GLog.info(Messages.get(WorldRule.class, "storm_off"));
				BuffIndicator.refreshHero();
			}
			// The spot is only updated on a bridge site, so standing on one site keeps it from
			// being queued again on every pulse.
			if (hero.pos != charge.spot) {
				Level level = Run.instance.level;
				if (level != null && Masons.isBridgeSite(level, hero.pos)) {
					int pos = hero.pos;
					charge.spot = pos;
					level = Run.instance.level;
					if (Masons.isRegionConnected(level, pos)) {
						for (Mob mob : level.mobs) {
							if (!(mob instanceof MasonGolem)) continue;
							MasonGolem mason = (MasonGolem) mob;
							ArrayList<Integer> jobs = mason.jobs;
							if (!mason.canWall()) continue;
							/* Most recent site last, at most six kept. */
							jobs.remove(Integer.valueOf(pos));
							jobs.add(pos);
							while (jobs.size() > 6) jobs.remove(0);
						}
					}
				}
			}
		}
	}

	/* ==== Rounds: sleepers far from the entrance wander instead ==== */

	public static final class Rounds extends WorldRule {

		public Rounds() {
			super("rounds", false);
		}

		@Override
		public final void onLevelLoad(Level level) {
			for (Mob mob : level.mobs) {
				if (isActiveHostile(mob)) {
					Mind mind = mob.mind;
					Mind.Sleep sleep = mob.sleepMind;
					// Only mobs asleep with the shared Mind.sleep and more than 16 cells from the
					// entrance start roaming; the rest keep sleeping.
					if (mind == sleep && sleep == Mind.sleep
							&& level.distance(mob.pos, level.entrance()) > 16)
						mob.mind = mob.roamMind;
				}
			}
		}
	}

	/* ==== Rot: hostile hits rot the hero; water washes it off ==== */

	public static final class Rot extends WorldRule {

		public Rot eased3;

		public Rot(boolean eased) {
			super("rot", eased);
			if (!eased) eased3 = new Rot(true);
		}

		@Override
		public final WorldRule getVariant() {
			return eased ? this : eased3;
		}

		@Override
		public final void onDamage(Char attacker, Char target, int damage) {
			if (!(target instanceof Hero) || !target.isAlive() || damage <= 0
					|| !(attacker instanceof Mob) || attacker.alignment != Char.Alignment.HOSTILE
					|| !Run.instance.level.adjacent(attacker.pos, target.pos)) return;
			// Standing in water blocks the rot unless the hero is flying, which matches the
			// washing in onPulse.
			if (Run.instance.level.water[target.pos] && !target.flying) return;

			boolean fresh = !target.hasBuff(BlackRot.class);
			// The eased variant adds 25 rot per hit instead of 50.
			float power = eased ? 25f : 50f;
			Buff.attachWithAmount(target, BlackRot.class, power);
			if (fresh)
				GLog.negative(Messages.get(WorldRule.class, "rot_on"));
		}

		@Override
		public final boolean hasPulse() {
			return true;
		}

		@Override
		public final void onPulse(Hero hero, WorldPulse charge) {
			if (hero.hasBuff(BlackRot.class)
					&& Run.instance.level.water[hero.pos] && !hero.flying) {
				// All rot is removed at once as soon as a pulse finds a non-flying hero in water.
				Buff.detachAll(hero, BlackRot.class);
				GLog.positive(Messages.get(WorldRule.class, "rot_off"));
			}
		}
	}

	/* ==== Still Falling ==== */

	public static final class StillFalling extends WorldRule {

		public StillFalling eased4;

		public StillFalling(boolean eased) {
			super("still_falling", eased);
			if (!eased) eased4 = new StillFalling(true);
		}

		@Override
		public final WorldRule getVariant() {
			return eased ? this : eased4;
		}

		@Override
		public final boolean isEased() {
			// Unlike the other rules, which always answer false, this returns the eased field.
			return eased;
		}
	}

	/* ==== One Mind: hostiles that see something share it ==== */

	public static final class OneMind extends WorldRule {

		public OneMind() {
			super("one_mind", false);
		}

		@Override
		public final void onMobAct(Mob mob) {
			Char target = mob.foe;
			if (mob.alignment != Char.Alignment.HOSTILE || target == null) return;
			Level level = Run.instance.level;
			boolean shared = false;
			// Iterates over a copy, so changes to level.mobs while goals are set do not disturb
			// the loop.
			for (Mob ally : new ArrayList<>(level.mobs)) {
				Mind mind = ally.mind;
				Mind.Sleep sleep = ally.sleepMind;
				// Only sleeping or roaming mobs within 6 cells are given the foe's position;
				// hunting ones are left alone.
				boolean idle = (mind == sleep && sleep == Mind.sleep) || mind == ally.roamMind;
				if (ally == mob || !idle
						|| !isActiveHostile(ally)
						|| level.distance(ally.pos, mob.pos) > 6) continue;
				ally.setGoal(target.pos);
				shared = true;
			}
			// The warning is logged once per act and only when the shared target is the hero.
			if (shared && target == Run.instance.hero)
				GLog.negative(Messages.get(WorldRule.class, "one_mind_on"));
		}
	}

	/* ==== Unrest: where something falls, unrest rises ==== */

	public static final class Restless extends WorldRule {

		public Restless eased2;

		public Restless(boolean eased) {
			super("unrest", eased);
			if (!eased) eased2 = new Restless(true);
		}

		@Override
		public final void onMobPulse(Mob mob, Object cause) {
			Level level = Run.instance.level;
			// Born hostiles that did not fall into a chasm and die on open, solid-free ground
			// qualify; then one in two, or one in three when eased, leaves unrest.
			if (mob.alignment != Char.Alignment.HOSTILE || cause == Chasm.class || mob.origin != Mob.Origin.BORN
					|| mob instanceof FallenHunter
					|| Char.hasProperty(mob, Char.Property.BOSS) || Char.hasProperty(mob, Char.Property.MINIBOSS)
					|| Char.hasProperty(mob, Char.Property.EXEMPT)
					|| mob.rewardScale <= 0 || mob.hasBuff(Burning.class)
					|| level.pit[mob.pos] || level.solid[mob.pos]
					|| Random.nextInt(eased ? 3 : 2) != 0) return;
			// The unrest is seeded with an amount of 40 at the cell where the mob was.
			GameScene.add(Blob.seedWithSupplier(mob.pos, 40, Unrest.class, Unrest::new));
			if (level.visible[mob.pos])
				GLog.negative(Messages.get(WorldRule.class, "unrest_on"));
		}

		@Override
		public final WorldRule getVariant() {
			return eased ? this : eased2;
		}
	}
}
