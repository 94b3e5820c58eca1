/*
 * Keeps the hero's army of the dead as a buff with two pools. Corpses left by kills, through
 * onEnemyDied or addCorpse, can be arisen from the action indicator. Shadows are arisen soldiers
 * whose summon mobs are re-created from kind, bossKind and seed. Each turn, act ages corpses out,
 * matches soldiers to their live summons, grants xp on new deepest floors, draws and regenerates
 * mana, and dismisses the most demanding soldier when mana runs short. The static barracks methods
 * read and write the ShadowLegacy kept list, where each entry's extra field holds the cleaned seed
 * text of the run holding it, or is empty when the entry is free. Every change to either pool
 * bumps revision.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunSnapshot;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.BossEcho;
import at.solmerel.gate.actors.mobs.gate.FallenHunter;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.RankLadder;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.GiantRat;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.guild.Defiance;
import at.solmerel.gate.guild.GuildRelics;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.items.ShadowSigil;
import at.solmerel.gate.items.bracelets.ManaConduit;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.journal.Study;
import at.solmerel.gate.journal.Tips;
import at.solmerel.gate.levels.GateContract;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.ActionIndicator;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Visual;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import unnamed.BundleWriter;
import unnamed.Interpolator;
import unnamed.ShadowPowerSorter;
import unnamed.SpawnSupplier;
import unnamed.ValueSupplier;

/**
 * The hero's army of the dead. Two pools: {@code corpses} (dead bodies that can be
 * arisen on the current floor) and {@code shadows} (arisen soldiers; each remembers
 * its creature's class plus a seed to re-create the same instance).
 */
public class ShadowArmy extends Buff implements ActionIndicator.Action, Hooks.Sensing {

	/** Army cap by guild rank. */
	public static final int[] RANK_CAPS = {1, 2, 3, 5, 7, 10, 12};

	{
		// Marks the buff as positive, not dispellable and kept through revival; the float triple
		// sets the icon tint.
		nature = Buff.Nature.POSITIVE;
		dispellable = false;
		revivePersists = true;
		valueSupplier = new ValueSupplier(2, this);
		iconColor = new float[]{0.60f, 0.30f, 1.00f};
	}

	/**
	 * Every corpse in the pool belongs to the floor recorded in corpseDepth and corpseBranch,
	 * because act clears the pool on any other floor.
	 */
	public final ArrayList<Corpse> corpses = new ArrayList<>();
	/** Arisen soldiers; they survive the summons they spawn. */
	public final ArrayList<Shadow> shadows = new ArrayList<>();

	/**
	 * Stamped when a corpse enters an empty pool; -1 means nothing has been stamped yet.
	 */
	public int corpseDepth = -1;
	public int corpseBranch = -1;
	/** Bumped on pool changes. */
	public int revision = 0;

	/**
	 * Fractional mana carried between turns: act adds to these each turn and moves only their
	 * whole parts into hero.mana.
	 */
	public float regenRest = 0f;
	public float awakenedRest = 0f;
	/** The action that held the indicator before the corpses took it; put back once they are gone. */
	public ActionIndicator.Action savedAction = null;

	/**
	 * Counts turns acted on a level with a visited map; corpse sparkles show on even counts.
	 */
	public int turnCount = 0;
	/**
	 * Stays -1 until the first act, which records a baseline depth without awarding any xp.
	 */
	public int deepestDepth = -1;
	public Order order = Order.FOLLOW;
	/**
	 * The spotted ids and their depth are only saved and restored in this class.
	 */
	public final HashSet<Integer> spotted = new HashSet<>();
	public int spottedDepth = -1;
	/**
	 * While watchTurns is above zero, sensedCell reports the cell of the actor with id watchedId,
	 * and act counts it down once per turn.
	 */
	public int watchedId = 0;
	public int watchTurns = 0;
	/** The depth on which a named elite last refused to be dismissed for lack of mana. */
	public int standDepth = -1;

	public ShadowArmy() {
		super();
	}

	/** The army's soldiers, sorted for display. */
	public static ArrayList<Shadow> sortedShadows(Hero hero) {
		// Sorts a new list so the army's own order is left unchanged; a hero without the buff gets
		// an empty list.
		final ShadowArmy army = hero.buff(ShadowArmy.class);
		final ArrayList<Shadow> list;
		if (army == null) {
			list = new ArrayList<>();
		} else {
			list = new ArrayList<>(army.shadows);
		}
		list.sort(new ShadowPowerSorter(12));
		return list;
	}

	/** The shadow's power, re-synced from its live or re-created mob once per depth. */
	public static int powerOf(Shadow shadow) {
		// A shadow that is not out is re-created at most once per depth, because lastSyncTurn
		// stores the depth of the last sync. Example: the mob is not found, lastSyncTurn is 3 and
		// the depth is 5, so reviveMob runs, cachedPower becomes max(1, rewardScale) and
		// lastSyncTurn becomes 5; later calls at depth 5 reuse cachedPower.
		Mob mob = findMob(shadow);
		if (mob == null && shadow.lastSyncTurn != Run.instance.depth)
			mob = reviveMob(shadow);
		if (mob != null) {
			shadow.cachedPower = Math.max(1, mob.rewardScale);
			shadow.lastSyncTurn = Run.instance.depth;
		}
		// A boss shadow's power is the larger of the synced power and its stored experience; any
		// other shadow's power is at least 1.
		if (!shadow.bossKind.isEmpty())
			return Math.max(shadow.cachedPower, shadow.experience);
		return Math.max(1, shadow.cachedPower);
	}

	/**
	 * Claims barracks shadows into this run's army, up to the slot count for the guild rank, and
	 * marks each claimed entry with the run's seed text.
	 */
	public static void reconcileBarracks(Hero hero) {
		final ArrayList<ShadowLegacy.Kept> kept = ShadowLegacy.loadKept();
		if (kept.isEmpty()) return;

		final String seedCode = Run.instance.seedText;
		// Strips '|', ';' and line breaks so the text matches what the kept entries store in
		// extra; rebuildRoster builds its key the same way.
		final String current = seedCode == null ? "" : seedCode.replaceAll("[|;\\n\\r]", "");
		final HashSet<String> seeds = new HashSet<>();
		// Seeds of the other saved runs.
		for (RunSnapshot resume : GamesInProgress.loadAll()) if (resume.statsNote != null && !resume.statsNote.isEmpty())
			seeds.add(ShadowLegacy.sanitize(resume.statsNote));

		// Rank indexes are capped at 6 for tierTable; the Soul Vessel relic adds one slot.
		final int rank = Math.min(6, HunterProfile.currentRank().ordinal());
		int slots = ShadowLegacy.tierTable[rank];
		if (GuildRelics.hasRelic(hero, Relic.SOUL_VESSEL)) slots++;

		// The army stays null until an entry qualifies, so a hero with nothing to claim gets no
		// buff attached.
		ShadowArmy army = null;
		for (ShadowLegacy.Kept k : kept) {
			// An entry is skipped when another saved run holds it, or when it is a free right
			// hand, which stays in the barracks for training. Entries held by this run, or by a
			// seed that no saved run carries, are claimed again.
			final String seed = k.extra;
			Shadow shadow = k.shadow;
			//@formatter:off
			if ((!seed.isEmpty() && !k.extra.equals(current) && seeds.contains(k.extra)) // held by another saved run
					|| (k.extra.isEmpty() && shadow.rightHand)) // free right hand
				continue;
			//@formatter:on
			if (army == null)
				army = Buff.getOrAttach(hero, ShadowArmy.class, new SpawnSupplier(6));
			// The shadow is round-tripped through serialize and parseKept, and the parsed shadow
			// is used when parsing succeeds. The entry is then marked as held by this run.
			if (army.shadows.size() < slots) {
				final ShadowLegacy.Kept found = ShadowLegacy.parseKept(ShadowLegacy.serialize(shadow, ""), true);
				if (found != null) shadow = found.shadow;
				army.shadows.add(shadow);
				k.extra = current;
				continue;
			}
			// When no slot is left, the entry is released, even if this run held it before.
			k.extra = "";
		}

		// Writes back every entry, skipped ones included, so only the extra fields change.
		ShadowLegacy.saveKept(kept);
	}

	public static String rightHandRuleText() {
		return Messages.text(ShadowArmy.class, "right_hand_rule", 3, Math.round(10.000002f), 35);
	}

	/** The live summon mob carrying this shadow's levels, if it's out. */
	public static Mob findMob(Shadow shadow) {
		// A mobId of 0 means the shadow is not out. The direct id lookup is tried first; the
		// fallback scans live ShadowBound mobs whose serial equals mobId. Without a level the
		// result is always null.
		if (shadow.mobId != 0 && Run.instance.level != null) {
			final Actor actor = Actor.getByID(shadow.mobId);
			if (actor instanceof Mob && ((Mob) actor).isAlive()) return (Mob) actor;
			for (Mob mob : Run.instance.level.mobs) {
				if (mob.isAlive() && mob.hasBuff(ShadowBound.class) && mob.ensureSerial() == shadow.mobId)
					return mob;
			}
		}
		return null;
	}

	/** Writes the army back to the barracks: on extraction the deployed shadows return to it, else the shadows held by this run are freed. */
	public static void rebuildRoster(Hero hero, boolean isExtraction) {
		final String seedCode = Run.instance.seedText;
		final String current = seedCode == null ? "" : seedCode.replaceAll("[|;\\n\\r]", "");
		//pick up shadows saved in the barracks
		final ArrayList<ShadowLegacy.Kept> all = ShadowLegacy.loadKept();
		//split between this run and other runs
		final ArrayList<ShadowLegacy.Kept> another = new ArrayList<>(), residing = new ArrayList<>();
		for (ShadowLegacy.Kept k : all) {
			(current.equals(k.extra) ? residing : another).add(k);
		}
		final ShadowArmy army = hero == null ? null : hero.buff(ShadowArmy.class);
		// Extraction sends the army back to the barracks. Without an army, control falls through
		// to freeing this run's holds.
		if (isExtraction && army != null) {
			// Records whether an entry outside this run is already a right hand.
			boolean hasRightHand = false;
			for (ShadowLegacy.Kept k : another)
				hasRightHand |= k.shadow.rightHand;
			for (Shadow shadow : army.shadows) {
				// Uses the serialize and parseKept round trip, as reconcileBarracks does.
				final ShadowLegacy.Kept found = ShadowLegacy.parseKept(ShadowLegacy.serialize(shadow, ""), true);
				if (found != null) shadow = found.shadow;
				boolean identical = false;
				// A deployed shadow counts as identical to a residing right hand when seed, kind
				// and bossKind all match. The check is skipped entirely when another entry already
				// is a right hand.
				if (!hasRightHand) {
					for (ShadowLegacy.Kept k : residing)
						if (k.shadow.rightHand && //
								k.shadow.seed == shadow.seed && //
								ShadowLegacy.sanitize(k.shadow.kind).equals(ShadowLegacy.sanitize(shadow.kind)) && //
								ShadowLegacy.sanitize(k.shadow.bossKind).equals(ShadowLegacy.sanitize(shadow.bossKind))) {
							identical = true;
							break;
						}
				}
				// A right hand with no identical match is demoted, so when another entry is
				// already a right hand, every deployed right hand loses the title. A
				// non-right-hand that matches and has reached the cap is promoted.
				if (shadow.rightHand && !identical)
					ShadowLegacy.demote(shadow);
				else if (!shadow.rightHand && //
						identical && //
						ShadowGrowth.reachedCap(shadow.level))
					shadow.rightHand = true;
				// Shadows coming back from the run are stored free, with an empty extra.
				another.add(new ShadowLegacy.Kept(shadow, ""));
			}
			// Sorting happens before the slots are trimmed, so the comparator's order decides
			// which free shadows are kept.
			Collections.sort(another, new KeptComparator());
			final int rank = Math.min(6, HunterProfile.currentRank().ordinal());
			int slots = ShadowLegacy.tierTable[rank];
			if (GuildRelics.hasRelic(hero, Relic.SOUL_VESSEL)) slots++;
			// Held entries and right hands are always kept and each uses a slot; free entries fill
			// whatever remains. Example: 3 slots, one entry held by another run and one right hand
			// leave 1 slot, so only the first of three free soldiers after sorting is kept. A
			// negative count keeps no free soldier.
			for (ShadowLegacy.Kept k : another)
				if (!k.extra.isEmpty() || k.shadow.rightHand) slots -= 1;
			final ArrayList<ShadowLegacy.Kept> newShadows = new ArrayList<>();
			for (ShadowLegacy.Kept k : another) {
				if (!k.extra.isEmpty() || k.shadow.rightHand) //
					newShadows.add(k);
				else if (slots > 0) {
					newShadows.add(k);
					slots -= 1;
				}
			}
			// Residing entries never reach newShadows, so the army's returned shadows take their
			// place in the save.
			ShadowLegacy.saveKept(newShadows);
			return;
		}
		// free the shadows held by this run
		for (ShadowLegacy.Kept k : residing)
			k.extra = "";
		ShadowLegacy.saveKept(all);
	}

	public static Mob createMob(final String kind, final String bossKind) {
		// Construction runs inside a separately pushed random stream, and the stream is popped in
		// finally on every path.
		Random.pushStream();
		try {
			return instantiate(kind, bossKind);
		} finally {
			Random.popStream();
		}
	}

	/**
	 * Stores the chosen entry's identity key in settings; an index out of range stores an empty
	 * string.
	 */
	public static void setBarracksPick(int index) {
		final ArrayList<ShadowLegacy.Kept> kept = ShadowLegacy.loadKept();
		GameSettings.put("shadow_barracks",
				index >= 0 && index < kept.size() ? ShadowLegacy.identityKey(kept.get(index).shadow) : "");
	}

	/** Makes the barracks shadow at {@code index} the right hand (a negative index clears it). */
	public static void setRightHand(int index) {
		// Acts only when the index is below the size and either negative or at the level cap. A
		// negative index demotes every right hand; an index that is too large, or that points at
		// an uncapped shadow, changes nothing.
		final ArrayList<ShadowLegacy.Kept> kept = ShadowLegacy.loadKept();
		if (index < kept.size() && (index < 0 || ShadowGrowth.reachedCap(kept.get(index).shadow.level))) {
			for (int i = 0; i < kept.size(); i++) {
				final Shadow shadow = kept.get(i).shadow;
				if (i == index) {
					shadow.rightHand = true;
				} else if (shadow.rightHand) {
					ShadowLegacy.demote(shadow);
				}
			}
			ShadowLegacy.saveKept(kept);
		}
	}

	/** Arise success odds. */
	public static float ariseChance(Hero hero, Corpse c, float bonus) {
		// Worked example: mastery rank 2 gives 0.69, and hero level 10 at depth 6 adds 0.12,
		// giving 0.81 plus the bonus. The Study tier bonus is skipped in special mode or when the
		// class can't be found.
		float chance = hero.skillRank(Skill.ARISE_MASTERY) * 0.07f + 0.55f;
		chance = (hero.level - Run.instance.depth) * 0.03f + chance + bonus;
		if (!Gate.isSpecialMode()) {
			try {
				chance += Study.TIER_BONUS[Study.tierOfClass(Class.forName(c.kind))];
			} catch (Throwable ignored) {
			}
		}
		chance += Defiance.increments[Defiance.getCurrentTier()];
		// At depth 6 the bracket is 6, so a corpse worth more than 1.4 times depthScale times 6
		// loses 0.15.
		final float bracket = Run.instance.depth / 2f + 3f;
		final float rankFit = GateCreature.depthScale() * bracket;
		if (c.experience > rankFit * 1.4f) chance -= 0.15f;
		// The Sovereign's +0.15 is added before the clamp to 0.08–0.97, and the boss halving comes
		// after it, so a boss corpse ranges from 0.04 to 0.485.
		final float clamped = Math.max(0.08f, Math.min(0.97f, hero.subClass == HeroSubClass.SHADOW_SOVEREIGN ? chance + 0.15f : chance));
		// boss corpses are half as likely to rise
		return !c.bossKind.isEmpty() ? clamped / 2f : clamped;
	}

	/** Mana cost of an arise, with a floor of 1. */
	public static int ariseCost(Hero hero, Corpse c) {
		// Example: experience 10 gives 7; Quick Arise rank 2 lowers it to 5, and a Reaper pays 4.
		int cost = c.experience / 2 + 2;
		cost -= hero.skillRank(Skill.QUICK_ARISE);
		if (hero.subClass == HeroSubClass.SHADOW_REAPER) --cost;
		return Math.max(1, cost);
	}

	/**
	 * Returns the first right hand in barracks order, or -1 when there is none; allShadows uses
	 * the same indexing.
	 */
	public static int findRightHandIndex() {
		final ArrayList<ShadowLegacy.Kept> saved = ShadowLegacy.loadKept();
		for (int i = 0; i < saved.size(); i++) {
			if (saved.get(i).shadow.rightHand)
				return i;
		}
		return -1;
	}

	/**
	 * A shadow's summon mob regrown with the soldier's remembered rank and level. The seed
	 * re-makes the exact instance inside its own random stream.
	 */
	public static Mob reviveMob(Shadow shadow) {
		// The seeded stream makes each random draw in construction repeat for the same seed. The
		// stream is popped even if instantiate throws.
		final Mob mob;
		Random.pushSeededStream(shadow.seed);
		try {
			mob = instantiate(shadow.kind, shadow.bossKind);
		} finally {
			Random.popStream();
		}
		if (mob != null) {
			final int rank = shadow.rank, level = shadow.level;
			// Ranked gate creatures take rank and level directly; other mobs have health,
			// retaliation and reward scaled by the rank's growth multiplier.
			if (ShadowGrowth.isRankedGate(mob)) {
				((GateCreature) mob).setRank(rank, level);
			} else {
				final float scale = ShadowGrowth.growthMultiplier(rank);
				mob.maxHp = Interpolator.lerp(mob.maxHp, scale, 1);
				mob.retaliation = Math.round(mob.retaliation * scale);
				mob.rewardScale = Interpolator.lerp(mob.rewardScale, scale, 1);
			}
			// +2% health per level
			mob.hp = mob.maxHp = Math.max(1, Math.round(mob.maxHp * (1f + 0.02f * (ShadowGrowth.clampLevel(level, true) - 1))));
		}
		return mob;
	}

	public static int armyCap(Hero hero) {
		// Example: a rank ordinal of 3 gives 5, hero level 9 limits that to 1 + 3 = 4, and a
		// Sovereign reaches 7 before skill, relic and title bonuses. Any ordinal past the table
		// uses its last entry.
		int cap = RANK_CAPS[Math.min(RANK_CAPS.length - 1, HunterProfile.currentRank().ordinal())];
		cap = Math.min(cap, 1 + hero.level / 3);
		if (hero.subClass == HeroSubClass.SHADOW_SOVEREIGN) cap += 3;
		cap += hero.skillRank(Skill.ARMY_OF_THE_DEAD);
		if (GuildRelics.hasRelic(hero, Relic.BONE_CROWN)) cap += 1;
		return cap + Titles.bonus(Titles.Bonus.SHADOWS);
	}

	public static Order currentOrder() {
		final Hero hero = Run.instance.hero;
		final ShadowArmy army = hero == null ? null : hero.buff(ShadowArmy.class);
		// FOLLOW is the answer whenever there is no hero or no army.
		if (army == null) return Order.FOLLOW;
		return army.order;
	}

	/**
	 * The mob is built only to read its reward scale and grade. Nothing is added without an army,
	 * or when the class can't be instantiated; unlike onEnemyDied, no boss, trait or constructor
	 * checks apply.
	 */
	public static void addCorpse(Hero hero, Class<?> mobClass, int pos) {
		final ShadowArmy army = hero.buff(ShadowArmy.class);
		final Mob mob = createMob(mobClass.getName(), null);
		if (army != null && mob != null) {
			final ArrayList<Corpse> pool = army.corpses;
			final Corpse c = new Corpse();
			c.pos = pos;
			c.experience = Math.max(1, mob.rewardScale);
			c.kind = mobClass.getName();
			c.rank = ShadowGrowth.gradeOf(mob);
			if (pool.isEmpty()) {
				army.corpseDepth = Run.instance.depth;
				army.corpseBranch = Run.instance.branch;
			}
			pool.add(c);
			army.revision++;
			army.updateActionIndicator();
		}
	}

	/**
	 * The new soldier starts at the level threshold of its grade, holding exactly that level's
	 * total points. The random seed fixes every later re-creation, and waitTurns delays its first
	 * summon.
	 */
	public static void addShadow(Hero hero, Class<?> mobClass, int waitTurns) {
		final ShadowArmy army = hero.buff(ShadowArmy.class);
		final Mob mob = createMob(mobClass.getName(), null);
		if (army != null && mob != null) {
			final Shadow shadow = new Shadow();
			shadow.kind = mobClass.getName();
			shadow.experience = Math.max(1, mob.rewardScale);
			shadow.rank = ShadowGrowth.gradeOf(mob);
			shadow.level = RankLadder.thresholdAt(shadow.rank);
			shadow.xp = ShadowGrowth.totalPoints(shadow.level);
			shadow.seed = Random.nextLong();
			shadow.waitTurns = waitTurns;
			army.shadows.add(shadow);
			army.revision++;
			army.updateActionIndicator();
		}
	}

	/** Trains the free right hand in the barracks; returns the result line, or null when nothing was gained. */
	public static String trainRightHand(boolean doubled) {
		// The index only locates the same shadow before and after training for the result message;
		// the training loop itself works on the first free right hand.
		final int index = findRightHandIndex();
		final ArrayList<Shadow> before = allShadows();
		if (index < 0 || index >= before.size()) return null;
		final int oldLevel = before.get(index).level;
		final ArrayList<ShadowLegacy.Kept> kept = ShadowLegacy.loadKept();
		int gained = 0;
		for (ShadowLegacy.Kept k : kept) {
			final Shadow shadow = k.shadow;
			if (!k.extra.isEmpty() || !shadow.rightHand) continue;
			// Gains a quarter of the current level's point cost, or half when doubled, and at
			// least 1. The result is capped at the total for the next trial target, or for the cap
			// when there is no target. Example: a cost of 40, not doubled, gives 10.
			final float share = doubled ? 0.5f : 0.25f;
			final int cap = shadow.rightHand ? 35 : 30;
			final int trial = ShadowGrowth.nextLevelTarget(shadow.level, cap);
			final int limit = ShadowGrowth.totalPoints(trial >= 0 ? trial : cap);
			if (shadow.level < cap) {
				final int oldXp = shadow.xp;
				if (oldXp < limit) {
					shadow.xp = Math.min(limit, Math.max(1, Math.round(ShadowGrowth.pointCost(shadow.level) * share)) + oldXp);
					ShadowGrowth.levelUp(shadow);
					gained = shadow.xp - oldXp;
				}
			}
			// Only the first free right hand is considered, and the list is saved only when xp was
			// gained.
			if (gained > 0) ShadowLegacy.saveKept(kept);
			break;
		}
		if (gained <= 0) return null;
		// Re-reads the barracks so the message reflects the saved, levelled shadow.
		final ArrayList<Shadow> after = allShadows();
		final Shadow shadow = index < after.size() ? after.get(index) : null;
		if (shadow == null) return null;
		if (shadow.level > oldLevel)
			return Messages.text(ShadowArmy.class, "barracks_result_level", shadow.displayName(), shadow.level);
		return Messages.text(ShadowArmy.class, "barracks_result", shadow.displayName(), progressPercent(shadow), shadow.level);
	}

	/** True when the shadow is at its level cap or has all the xp its next trial allows. */
	public static boolean isFullyTrained(Shadow shadow) {
		// Right hands cap at 35 and other soldiers at 30; below the cap, a soldier is fully
		// trained once its xp reaches the total for the next trial target, or for the cap when
		// that target is negative.
		final int cap = shadow.rightHand ? 35 : 30;
		if (shadow.level < cap) {
			final int trial = ShadowGrowth.nextLevelTarget(shadow.level, cap);
			if (shadow.xp < ShadowGrowth.totalPoints(trial >= 0 ? trial : cap))
				return false;
		}
		return true;
	}

	/** Growth description for a summoned shadow's mob; null when the mob isn't one of the army's. */
	public static String growthInfo(Mob mob) {
		final Hero hero = Run.instance.hero;
		final ShadowArmy army = hero == null ? null : hero.buff(ShadowArmy.class);
		final Shadow shadow = army == null ? null : army.findShadowFor(mob);
		if (shadow == null) return null;
		// Right hands get an extra leading line.
		String text = shadow.rightHand
				? Messages.text(ShadowArmy.class, "right_hand_line", 3, Math.round(10.000002f)) + "\n"
				: "";
		final int level = shadow.level;
		if (level >= (shadow.rightHand ? 35 : 30)) {
			text = text + Messages.text(ShadowArmy.class, "growth_max",
					ShadowGrowth.gradeName(level), shadow.level, ShadowGrowth.nextBandLevel(shadow.level));
		} else {
			// Progress is the xp above the current level's total, capped at the level's cost.
			// Example: a total of 100, xp of 130 and a cost of 50 show 30 of 50.
			final int progress = Math.min(ShadowGrowth.pointCost(level), shadow.xp - ShadowGrowth.totalPoints(shadow.level));
			text = text + Messages.text(ShadowArmy.class, "growth",
					ShadowGrowth.gradeName(shadow.level), shadow.level, progress,
					ShadowGrowth.pointCost(shadow.level), ShadowGrowth.nextBandLevel(shadow.level));
		}
		final String traitLine = ShadowGrowth.nextLevelHint(shadow, false);
		if (traitLine == null) return text;
		return text + "\n" + traitLine;
	}

	public static boolean isActive(Shadow shadow) {
		return findMob(shadow) != null;
	}

	/**
	 * Returns the barracks shadows in saved order, matching the indexes used by setRightHand,
	 * setBarracksPick and findRightHandIndex.
	 */
	public static ArrayList<Shadow> allShadows() {
		final ArrayList<Shadow> list = new ArrayList<>();
		for (ShadowLegacy.Kept k : ShadowLegacy.loadKept())
			list.add(k.shadow);
		return list;
	}

	/** Progress towards the next level, in percent. */
	public static int progressPercent(Shadow shadow) {
		// Example: a floor of 100, a next total of 150 and xp of 130 give 60. The span of at least
		// 1 avoids division by zero, and the result is clamped to 0–100.
		final int floor = ShadowGrowth.totalPoints(shadow.level);
		final int span = Math.max(1, ShadowGrowth.totalPoints(shadow.level + 1) - floor);
		return Math.max(0, Math.min(100, Math.round((shadow.xp - floor) * 100f / span)));
	}

	/** The class's natural instance: a boss echo for a boss kind, else a reflective no-arg construction. */
	public static Mob instantiate(String kind, String bossKind) {
		try {
			// A boss kind returns a BossEcho for that definition and ignores kind; the echo is
			// UNIQUE when its definition is.
			if (bossKind != null && !bossKind.isEmpty()) {
				BossEcho stub = new BossEcho();
				stub.echoDef = bossKind;
				final GateBossDefs.Def bossDef = GateBossDefs.findDef(bossKind);
				if (bossDef != null && bossDef.unique) stub.properties.add(Char.Property.UNIQUE);
				return stub;
			}
			// setAccessible lets non-public no-arg constructors be used. Any failure, or an object
			// that is not a Mob, yields null.
			final Constructor<?> ctor = Class.forName(kind).getDeclaredConstructor();
			ctor.setAccessible(true);
			final Object made = ctor.newInstance();
			if (made instanceof Mob) return (Mob) made;
		} catch (Throwable ignored) {
		}
		return null;
	}

	public static void resyncGrowth(Hero hero) {
		final ShadowArmy army = hero.buff(ShadowArmy.class);
		// Does nothing without an army or a current level.
		if (army != null && Run.instance.level != null) {
			for (Shadow shadow : army.shadows)
				ShadowGrowth.refreshBound(army, shadow, shadow.rank);
		}
	}

	@Override
	public final int getSize() {
		return 3801200;
	}

	@Override
	public final String getDescription() {
		final Hero hero = getHero();
		// Reports the soldier count, the cap (0 without a hero) and how many summons are out.
		return Messages.textFor(this, "desc", shadows.size(), hero == null ? 0 : armyCap(hero), activeMobs().size());
	}

	public final void openRoster() {
		if (Run.instance.hero != null)
			GameScene.show(new ShadowArmyMenus.Roster(this, null, 0f));
	}

	public final void dismissAll() {
		// Iterates a copy, so the loop is unaffected if dismiss changes the list.
		for (Shadow shadow : new ArrayList<>(shadows))
			ShadowCalls.dismiss(this, shadow, true);
	}

	public final Shadow findShadowFor(Char ch) {
		if (ch == null) return null;
		for (Shadow shadow : shadows) {
			// Matches by serial; a shadow with mobId 0 never matches.
			if (shadow.mobId != 0 && shadow.mobId == ch.ensureSerial())
				return shadow;
		}
		return null;
	}

	public final void updateActionIndicator() {
		// While corpses exist this buff takes the indicator. The previous action is saved only
		// when none is held yet, so repeated calls can't overwrite it with another value.
		if (!corpses.isEmpty()) {
			if (ActionIndicator.currentAction != this) {
				if (savedAction == null && ActionIndicator.currentAction != null)
					savedAction = ActionIndicator.currentAction; // put back once the corpses are gone
				ActionIndicator.currentAction = this;
				if (ActionIndicator.instance != null)
					ActionIndicator.instance.dirty = true;
			}
		} else if (ActionIndicator.currentAction == this) {
			// With the pool empty, the indicator is released and the saved action, if any, is
			// restored; dirty flags a redraw.
			ActionIndicator.currentAction = null;
			if (ActionIndicator.instance != null)
				ActionIndicator.instance.dirty = true;
			if (savedAction != null) {
				ActionIndicator.currentAction = savedAction;
				if (ActionIndicator.instance != null)
					ActionIndicator.instance.dirty = true;
				savedAction = null;
			}
		}
	}

	@Override
	public final int icon() {
		// One icon shows when both pools are empty, another otherwise.
		return shadows.isEmpty() && corpses.isEmpty() ? 127 : 29;
	}

	public final ArrayList<Mob> activeMobs() {
		final ArrayList<Mob> list = new ArrayList<>();
		for (Shadow shadow : shadows) {
			final Mob mob = findMob(shadow);
			if (mob != null) list.add(mob);
		}
		return list;
	}

	/**
	 * One corpse is arisen directly; several on the same cell open the pick-one menu;
	 * corpses on different cells open a cell selection.
	 */
	@Override
	public final void trigger() {
		if (corpses.isEmpty()) return;

		// A single corpse goes straight to the arise menu.
		if (corpses.size() == 1) {
			ShadowArmyMenus.showAriseMenu(this, corpses.get(0));
			return;
		}

		// When every corpse shares the first corpse's cell, the picker lists the corpses at that
		// cell; otherwise the player first picks a cell.
		boolean sameCell = true;
		for (Corpse corpse : corpses) {
			sameCell &= corpse.pos == corpses.get(0).pos;
		}
		if (sameCell) {
			ShadowArmyMenus.openCorpsePicker(this, corpsesOnBranch(corpses.get(0).pos));
			return;
		}
		GameScene.selectCell(new ShadowArmyMenus.CorpseCellPicker(this));
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		// Keys must match restoreFromBundle. The spotted set is written as an int array in the
		// set's iteration order.
		super.storeInBundle(bundle);
		bundle.putBundlables("bodies", corpses);
		bundle.putBundlables("soldiers", shadows);
		bundle.putFloat("regen_rest", regenRest);
		bundle.putFloat("awakened_rest", awakenedRest);
		bundle.putAt(corpseDepth, "body_depth");
		bundle.putAt(corpseBranch, "body_branch");
		bundle.putAt(deepestDepth, "deepest");
		bundle.putEnum("order", order);
		bundle.putAt(standDepth, "stood_depth");
		final int[] ids = new int[spotted.size()];
		int i = 0;
		for (int id : spotted)
			ids[i++] = id;
		bundle.putInts("spotted", ids);
		bundle.putAt(spottedDepth, "spotted_depth");
		bundle.putAt(watchedId, "watched");
		bundle.putAt(watchTurns, "watch_turns");
	}

	@Override
	public final void detach() {
		// Clearing the pool lets updateActionIndicator release the indicator and restore any saved
		// action; shadows are left as they are.
		corpses.clear();
		revision++;
		updateActionIndicator();
		// Drops the indicator if it still points at this buff.
		if (ActionIndicator.currentAction == this) {
			ActionIndicator.currentAction = null;
			if (ActionIndicator.instance != null)
				ActionIndicator.instance.dirty = true;
		}
	}

	/** Once per turn: age out stale corpses, sync the soldiers with their summons and regenerate mana. */
	@Override
	public final boolean act() {
		// Work happens only while the target is a living hero on a level with a visited map;
		// spend(1f) runs on every path so the buff acts once per turn.
		final Hero hero = getHero();
		if (target instanceof Hero && hero.isAlive()) {
			final Level level = Run.instance.level;
			if (level != null && level.visited != null) {
				turnCount++;

				// Indicators are refreshed only on the turn the count reaches zero.
				if (watchTurns > 0 && --watchTurns == 0)
					Buff.refreshIndicators(target);

				if (!corpses.isEmpty()) {
					// Each corpse loses one ttl per turn on its own floor, so the default of 40
					// removes it after 40 turns. Surviving corpses on visited cells sparkle on
					// even turns.
					if (corpseDepth == Run.instance.depth && corpseBranch == Run.instance.branch) {
						boolean expired = false;
						// iterate a copy: expired corpses are removed from the pool
						for (Corpse corpse : new ArrayList<>(corpses)) {
							if (--corpse.ttl <= 0) {
								corpses.remove(corpse);
								expired = true;
							} else if (turnCount % 2 == 0 && Run.instance.level.visited[corpse.pos]) {
								CellEmitter.emitCell(corpse.pos).burst(Particles.twinkleMedium, 2);
							}
						}
						if (expired)
							revision++;
					} else {
						// Corpses stamped for another floor or branch can't be arisen here and are
						// dropped all at once.
						corpses.clear(); // corpses from another floor
						revision++;
					}
				}

				// Forget summons that are gone.
				for (Shadow shadow : shadows) {
					// Clearing mobId marks the soldier as no longer out, so it can be summoned
					// again.
					if (shadow.mobId != 0 && findMob(shadow) == null)
						shadow.mobId = 0;
				}

				// Release bound mobs that no soldier claims.
				straggler:
				for (Mob m : new ArrayList<>(Run.instance.level.mobs)) {
					if (!m.hasBuff(ShadowBound.class) || !m.isAlive()) continue;
					for (Shadow s : shadows) if (s.mobId == m.ensureSerial()) continue straggler;
					ShadowCalls.releaseMob(m);
				}

				// On reaching a new deepest floor, soldiers that served since the last one gain xp.
				if (Run.instance.depth > deepestDepth) {
					// Example: a soldier that served while the deepest depth was 7 gains 8 / 2 + 2
					// = 6 xp on first reaching depth 8. On the first act only the baseline is set.
					final boolean start = deepestDepth < 0;
					deepestDepth = Run.instance.depth;
					for (Shadow shadow : shadows) {
						if (shadow.served && !start)
							ShadowGrowth.gainXp(this, shadow, Run.instance.depth / 2 + 2);
						shadow.served = false;
					}
				}
				// Runs after the reset, so a soldier out now counts toward the next new floor.
				for (Shadow shadow : shadows) {
					shadow.served |= shadow.mobId != 0;
				}

				// Wait turns tick-down
				for (Shadow shadow : shadows) {
					if (shadow.waitTurns > 0)
						shadow.waitTurns -= 1;
				}

				if (hero.maxMana > 0) {
					// fighting soldiers draw mana every few hunting turns
					final int fights = hero.subClass == HeroSubClass.SHADOW_SOVEREIGN ? 40 : 20;
					boolean fighting = false, exhausted = false;
					for (Shadow shadow : shadows) {
						final Mob mob = findMob(shadow);
						if (mob == null || mob.mind != mob.huntMind) continue;
						if (++shadow.fought >= fights) {
							shadow.fought = 0;
							final int demand = powerOf(shadow) / 4 + 1;
							if (hero.mana < demand)
								exhausted = true;
							else
								hero.mana -= demand;
						}
						fighting = true;
					}
					final float multiplier = ManaConduit.getMultiplier(hero);
					// Regeneration is 1/15 mana per turn while any soldier hunts and 1/6
					// otherwise, times the conduit multiplier. Example: at multiplier 1 and idle,
					// one mana every 6 turns. The awakened state adds the multiplier divided by
					// 12.
					regenRest += (fighting ? 0.06666667f : 0.16666667f) * multiplier;
					if (BlackHeartAwakening.isAwakened())
						awakenedRest += multiplier / 12f;
					final int regenInt = (int) regenRest, awakenedInt = (int) awakenedRest;
					regenRest -= regenInt;
					awakenedRest -= awakenedInt;
					hero.mana = Math.min(hero.maxMana, hero.mana + (regenInt + awakenedInt));
					// Not enough mana: the most demanding active soldier is dismissed.
					if (exhausted) {
						Shadow strongest = null;
						for (Shadow shadow : shadows) {
							if (isActive(shadow) && (strongest == null || powerOf(shadow) / 4 + 1 > powerOf(strongest) / 4 + 1))
								strongest = shadow;
						}
						// A named elite at Defiance tier 2 or above is spared once per depth, with
						// standDepth recording that depth; otherwise the chosen soldier is
						// dismissed.
						if (strongest != null && strongest.isNamedElite() && this.standDepth != Run.instance.depth && Defiance.getCurrentTier() >= 2) {
							this.standDepth = Run.instance.depth;
							GLog.highlight(Messages.text(ShadowArmy.class, "energy_stands", strongest.displayName()));
						} else if (strongest != null) {
							GLog.notice(Messages.text(ShadowArmy.class, "energy_depleted", strongest.displayName()));
							ShadowCalls.dismiss(this, strongest, false);
						}
					}
				}

				updateActionIndicator();
			}
		}
		spend(1f);
		return true;
	}

	/** Soldiers that are neither out nor bound to a blade. */
	public final int countIdle() {
		// Blade-bound soldiers are left out, as activateShadows also skips them.
		int count = 0;
		for (Shadow shadow : shadows) {
			if (!isActive(shadow) && !ShadowBlade.matchesBlade(this, shadow))
				count++;
		}
		return count;
	}

	/** The cell of the watched character while the watch lasts, else -1. */
	@Override
	public final int sensedCell() {
		// Returns -1 when the watch is over, the id resolves to no Char, or that Char is dead.
		if (watchTurns <= 0) return -1;
		final Actor actor = Actor.getByID(watchedId);
		if (actor instanceof Char) {
			final Char watched = (Char) actor;
			if (watched.isAlive()) return watched.pos;
		}
		return -1;
	}

	public final void syncTimers() {
		ShadowCalls.summonAll(this);
	}

	public final ArrayList<Corpse> corpsesOnBranch(int pos) {
		final ArrayList<Corpse> list = new ArrayList<>();
		// Walks backwards, so the newest corpses at the cell come first.
		for (int i = corpses.size() - 1; i >= 0; i--) {
			if (corpses.get(i).pos == pos)
				list.add(corpses.get(i));
		}
		return list;
	}

	@Override
	public final String getTitle() {
		return Messages.textFor(this, "action_name");
	}

	public final void dismiss(Shadow shadow) {
		ShadowCalls.dismiss(this, shadow, false);
	}

	public final Hero getHero() {
		// Falls back to the run's hero when the target is not a Hero, so the result can be null.
		return target instanceof Hero ? (Hero) target : Run.instance.hero;
	}

	public final ArrayList<Shadow> activeShadows() {
		final ArrayList<Shadow> list = new ArrayList<>();
		for (Shadow shadow : shadows) {
			if (isActive(shadow))
				list.add(shadow);
		}
		return list;
	}

	/** Summons every soldier that is ready, then heals (unless Unmended) and hastens the ones out. */
	public final int activateShadows() {
		final Hero hero = getHero();
		if (hero == null) return 0;
		int spawned = 0;
		// Only soldiers that are not out, have no wait left and are not blade-bound are spawned at
		// the hero's cell; the count covers only spawns that returned a mob.
		for (Shadow shadow : shadows) {
			if (!isActive(shadow) && shadow.waitTurns <= 0 && !ShadowBlade.matchesBlade(this, shadow)
					&& ShadowCalls.spawnShadow(this, shadow, hero.pos) != null)
				spawned++;
		}
		// Every summon out, including those already on the field, gets full health (unless
		// Unmended is active) and 10 turns of Adrenaline.
		for (Mob ally : activeMobs()) {
			if (!GateContract.isActive(GateContract.UNMENDED)) {
				final int healed = ally.hp = ally.maxHp;
				final CharSprite sprite = ally.sprite;
				if (sprite != null)
					sprite.showStatus(0x00FF00, Integer.toString(healed), -1);
			}
			Buff.attachSupplier(ally, Adrenaline.class, new SpawnSupplier(3), 10f);
		}
		return spawned;
	}

	@Override
	public final Visual getVisual() {
		return new ItemSprite(new ShadowSigil());
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		// The raw casts adapt the loaded Bundlable lists to the pool types. Bumping revision lets
		// anything watching the pools see the restored state.
		super.restoreFromBundle(bundle);
		corpses.clear();
		corpses.addAll((java.util.Collection<Corpse>) (java.util.Collection) bundle.getBundlablesOf(Corpse.class, "bodies"));
		shadows.clear();
		shadows.addAll((java.util.Collection<Shadow>) (java.util.Collection) bundle.getBundlablesOf(Shadow.class, "soldiers"));
		regenRest = bundle.getFloat("regen_rest");
		awakenedRest = bundle.getFloat("awakened_rest");
		corpseDepth = bundle.getInt("body_depth");
		corpseBranch = bundle.getInt("body_branch");
		deepestDepth = bundle.getInt("deepest");
		order = bundle.getEnum("order", Order.class, Order.FOLLOW);
		standDepth = bundle.getInt("stood_depth");
		spotted.clear();
		for (int id : bundle.getInts("spotted"))
			spotted.add(id);
		spottedDepth = bundle.getInt("spotted_depth");
		watchedId = bundle.getInt("watched");
		watchTurns = bundle.getInt("watch_turns");
		revision++;
	}

	/** Tries to arise every corpse; stops at the first attempt that can't go on. Returns the number arisen. */
	public final int ariseAllCorpses() {
		int raised = 0;
		// A result of 2 counts as arisen and 0 stops the loop; any other result moves on to the
		// next corpse. Iterating a copy keeps the loop valid if raiseShadow changes the pool.
		for (Corpse corpse : new ArrayList<>(corpses)) {
			final int result = ShadowBodies.raiseShadow(this, corpse, 0.25f, true);
			if (result == 2) {
				raised++;
				continue;
			}
			if (result == 0) break;
		}
		return raised;
	}

	/** Records a kill and leaves a corpse that can be arisen, when the dead mob allows it. */
	public final void onEnemyDied(Mob mob, Object killer) {
		final Hero hero = getHero();
		if (hero == null) return;
		// The kill is recorded before any corpse check and counts 3 for a Reaper whose killer
		// carries ShadowBound, 1 otherwise.
		hero.recordKill(hero.subClass == HeroSubClass.SHADOW_REAPER && killer instanceof Char
				&& ((Char) killer).buff(ShadowBound.class) != null ? 3 : 1);
		final boolean boss = Char.hasProperty(mob, Char.Property.BOSS);
		if (!mob.leavesCorpse() || mob.pos < 0 || Char.hasProperty(mob, Char.Property.MINIBOSS)
				|| Char.hasProperty(mob, Char.Property.CORPSELESS))
			return;
		// Only gate bosses leave boss corpses, and only when no boss corpse is already in the
		// pool.
		if (boss) {
			// only gate bosses leave corpses, and only one boss corpse at a time
			if (!(mob instanceof GateBoss)) return;
			for (Corpse corpse : corpses)
				if (!corpse.bossKind.isEmpty()) return;
		}
		// The class must be concrete, top-level or static nested, with a declared no-arg
		// constructor, because instantiate later re-creates it reflectively. The check applies to
		// boss classes too.
		final Class<?> cls = mob.getClass();
		if (cls.isAnonymousClass() || cls.isLocalClass() || cls.isInterface()
				|| Modifier.isAbstract(cls.getModifiers())
				|| (cls.isMemberClass() && !Modifier.isStatic(cls.getModifiers())))
			return;
		try {
			cls.getDeclaredConstructor();
		} catch (Throwable e) {
			return;
		}
		final Corpse corpse = new Corpse();
		corpse.pos = mob.pos;
		corpse.experience = Math.max(1, mob.rewardScale);
		// A boss corpse stores BossEcho as its kind plus the definition key, so arising it
		// re-creates an echo.
		if (boss) {
			corpse.kind = BossEcho.class.getName();
			corpse.bossKind = GateBossDefs.findDef(((GateBoss) mob).defId).key;
		} else {
			corpse.kind = mob.getClass().getName();
		}
		corpse.rank = ShadowGrowth.gradeOf(mob);
		// The trait is the lower-cased simple class name of the first champion buff, or empty.
		final Iterator<ChampionEnemy> champions = mob.buffs(ChampionEnemy.class).iterator();
		corpse.trait = champions.hasNext()
				? champions.next().getClass().getSimpleName().toLowerCase(Locale.ROOT) : "";
		if (mob instanceof FallenHunter)
			corpse.name = ((FallenHunter) mob).hunterName;
		if (corpses.isEmpty()) {
			corpseDepth = Run.instance.depth;
			corpseBranch = Run.instance.branch;
		}
		corpses.add(corpse);
		revision++;
		updateActionIndicator();
		Tips.CORPSE.show(null);
	}

	/** Shares a kill's xp among the soldiers involved and marks trials passed. */
	public final void creditKill(Mob mob, Object killer) {
		final Hero hero = getHero();
		// Nothing is credited without a hero, a current level or a positive reward scale.
		if (hero == null || mob.rewardScale <= 0 || Run.instance.level == null) return;
		final Shadow killerShadow = killer instanceof Char ? findShadowFor((Char) killer) : null;
		final ArrayList<Shadow> involved = new ArrayList<>();
		for (Shadow shadow : shadows) {
			final Mob ally = findMob(shadow);
			if (ally == null) continue;
			final float share;
			// The killer's own soldier takes share 1, soldiers hunting the dead mob take 0.4, and
			// hunting soldiers within 5 cells of a hero who landed the kill take 0.2. Only the
			// first two count as involved.
			if (shadow == killerShadow) {
				involved.add(shadow);
				share = 1f;
			} else if (ally.mind == ally.huntMind && ally.foe == mob) {
				involved.add(shadow);
				share = 0.4f;
			} else if (killer == hero && ally.mind == ally.huntMind && Run.instance.level.distance(ally.pos, hero.pos) <= 5) {
				share = 0.2f;
			} else {
				continue;
			}
			ShadowGrowth.gainXp(this, shadow, Interpolator.lerp(mob.rewardScale, share, 1));
		}
		Shadow speaker = null;
		// For a boss kill the speaker is the first involved rank 4+ soldier that is not
		// trial-ready, replaced by the killer's soldier when it qualifies; speaker can stay null.
		if (Char.hasProperty(mob, Char.Property.BOSS)) {
			for (Shadow shadow : involved) {
				if (shadow.rank >= 4 && !ShadowGrowth.isTrialReady(shadow) && (speaker == null || shadow == killerShadow))
					speaker = shadow;
			}
		}
		// A trial-ready involved soldier passes on a boss kill, or when the dead mob's grade is
		// above the soldier's rank.
		for (Shadow shadow : involved) {
			if (!ShadowGrowth.isTrialReady(shadow)) continue;
			if (!Char.hasProperty(mob, Char.Property.BOSS) && ShadowGrowth.gradeOf(mob) <= shadow.rank) continue;
			shadow.passed = true;
			final int level = shadow.level;
			GLog.positive(Messages.text(ShadowArmy.class, "trial_passed", shadow.displayName(),
					ShadowGrowth.gradeName(Math.max(level + 1, ShadowGrowth.nextLevelTarget(level, shadow.rightHand ? 35 : 30)))));
		}
		ShadowSpeech.say(speaker, ShadowSpeech.Occasion.BOSS);
	}

	/** A soldier's summon died: it returns to the army, losing a level to a boss or its progress otherwise. */
	public final void onShadowDied(Mob mob, Object killer) {
		// Only the first soldier whose mobId matches is handled; it becomes summonable at once.
		final int id = mob.ensureSerial();
		for (Shadow shadow : shadows) {
			if (shadow.mobId != id) continue;
			shadow.mobId = 0;
			shadow.waitTurns = 0;
			penalty:
			{
				if (killer instanceof Char) {
					final Char ch = (Char) killer;
					if (Char.hasProperty(ch, Char.Property.BOSS)) {
						// A boss blow costs one level, but never below 31 in the top band or below
						// the rank's threshold; xp resets to the new level's total.
						final int floor = RankLadder.levelFor(shadow.level) == RankLadder.COUNT ? 31 : RankLadder.thresholdAt(shadow.rank);
						int level = shadow.level;
						if (level > floor) {
							level--;
							shadow.level = level;
							shadow.xp = ShadowGrowth.totalPoints(level);
							GLog.negative(Messages.text(ShadowArmy.class, "shadow_defeated", shadow.displayName(), powerOf(shadow) / 4 + 1));
							GLog.notice(Messages.text(ShadowArmy.class, "boss_blow", shadow.displayName(), ch.name(), shadow.level));
							break penalty;
						}
					}
				}
				// Other deaths, and boss blows already at the floor, lose only the xp above the
				// level's total; the dropped weapon follows on every path.
				if (shadow.xp > ShadowGrowth.totalPoints(shadow.level)) {
					shadow.xp = ShadowGrowth.totalPoints(shadow.level);
					GLog.negative(Messages.text(ShadowArmy.class, "defeated_progress_lost", shadow.displayName(), powerOf(shadow) / 4 + 1));
				} else {
					GLog.negative(Messages.text(ShadowArmy.class, "shadow_defeated", shadow.displayName(), powerOf(shadow) / 4 + 1));
				}
			}
			ShadowArms.dropWeapon(this, shadow);
			break;
		}
	}

	public enum Order {
		FOLLOW, VANGUARD, GUARD, HUNT;

		/**
		 * Label keys follow the form order_ plus the lower-cased constant name, for example
		 * order_hunt.
		 */
		public final String getLabel() {
			return Messages.text(ShadowArmy.class, "order_" + name().toLowerCase(Locale.ROOT));
		}
	}

	public static final class Corpse implements Bundlable {
		/** Cached mob, created from kind/bossKind on first use. */
		public Mob mob;
		public int pos = -1;
		/**
		 * Counted down once per turn in act, on the corpse's own floor.
		 */
		public int ttl = 40;
		public int experience = 1;
		public int tries = 0;
		public String kind = "";
		public String bossKind = "";
		public int rank = 0;
		public String trait = "";
		public String name = "";

		@Override
		public final void storeInBundle(Bundle bundle) {
			bundle.putString("kind", kind);
			bundle.putString("boss", bossKind);
			bundle.putAt(pos, "pos");
			bundle.putAt(ttl, "ttl");
			bundle.putAt(experience, "exp");
			bundle.putAt(tries, "tries");
			bundle.putAt(rank, "rank");
			bundle.putString("name", name);
			bundle.putString("trait", trait);
		}

		public final Mob getMob() {
			// Created lazily and never saved, so a restored corpse builds its mob again on first
			// use.
			if (mob == null)
				mob = ShadowArmy.createMob(kind, bossKind);
			return mob;
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			kind = bundle.getString("kind");
			bossKind = bundle.getString("boss");
			pos = bundle.getInt("pos");
			ttl = bundle.getInt("ttl");
			// Restores experience of at least 1 and clamps the rank to a valid ladder index.
			experience = Math.max(1, bundle.getInt("exp"));
			tries = bundle.getInt("tries");
			rank = RankLadder.clampIndex(bundle.getInt("rank"));
			name = bundle.getString("name");
			trait = bundle.getString("trait");
		}
	}

	public static final class Shadow implements Bundlable {
		public Mob mob;
		/**
		 * Serial of the live summon; 0 while the soldier is not out.
		 */
		public int mobId = 0;
		public int waitTurns = 0;
		public int experience = 1;
		/**
		 * Saved as an empty string and restored as null.
		 */
		public String label = null;
		public String kind = "";
		public String bossKind = "";
		/** Seeds the same instance back out. */
		public long seed = 0;
		public int rank = 0;
		public int level = 1;
		/**
		 * Cumulative points: the progress in the current level is xp minus the level's total.
		 */
		public int xp = 0;
		/** True once the soldier was out since the last new deepest floor. */
		public boolean served = false;
		/** Hunting turns counted towards the next mana draw. */
		public int fought = 0;
		/**
		 * Saved only when set.
		 */
		public Weapon weapon = null;
		public boolean passed = false;
		public boolean rightHand = false;
		public String trait = "";
		/** Depth of the last power sync. */
		public int lastSyncTurn = -1;
		/**
		 * Not saved; with lastSyncTurn at -1 after loading, the next powerOf re-syncs it.
		 */
		public int cachedPower = 0;

		@Override
		public final void storeInBundle(Bundle bundle) {
			// Rank, the cached mob and the power cache are not written; rank is derived from level
			// on restore.
			bundle.putString("kind", kind);
			bundle.putString("boss", bossKind);
			bundle.putAt(experience, "exp");
			bundle.putLong("seed", seed);
			bundle.putAt(level, "level");
			bundle.putAt(xp, "xp");
			final BundleWriter data = bundle.data;
			data.putBoolean("served", served);
			bundle.putAt(mobId, "out");
			bundle.putAt(waitTurns, "wait");
			bundle.putAt(fought, "fought");
			bundle.putString("label", label == null ? "" : label);
			data.putBoolean("passed", passed);
			data.putBoolean("right_hand", rightHand);
			bundle.putString("trait", trait);
			if (weapon != null)
				bundle.putBundlable("weapon", weapon);
		}

		public final Mob getMob() {
			// Lazily created and not saved, like Corpse.getMob.
			if (mob == null)
				mob = ShadowArmy.createMob(kind, bossKind);
			return mob;
		}

		/** The soldier's level is the cap. */
		public final boolean isAtCap() {
			return ShadowGrowth.reachedCap(level);
		}

		/** The name the shadow answers to: its label if one was given, else its creature's. */
		public final String displayName() {
			if (label != null && !label.isEmpty()) return label;
			// Raw label first, then the special rat name, then the creature's name.
			if (isSqueaker()) return Messages.text(SirSqueaks.class, "name");
			return baseName();
		}

		/** A rank 4+ soldier with a label. */
		public final boolean isNamedElite() {
			return rank >= 4 && label != null && !label.isEmpty();
		}

		/** The creature's own name. */
		public final String baseName() {
			final Mob mob = getMob();
			if (mob == null) {
				// Without a mob, falls back to the capitalized simple class name taken from kind.
				return Messages.capitalize(kind.substring(kind.lastIndexOf('.') + 1));
			}
			return Messages.capitalize(mob instanceof GateCreature ? ((GateCreature) mob).getBaseName() : mob.name());
		}

		/** 1 in 4 giant rats (all of them in debug builds with the property set) answer to Sir Squeaks. */
		public final boolean isSqueaker() {
			if (!GiantRat.class.getName().equals(kind)) return false;
			return (DeviceCompat.fallbackActive && Boolean.getBoolean("gate.squeaks"))
					|| Long.remainderUnsigned(seed >>> 17, 4L) == 0L;
		}

		public final String levelTag() {
			return Messages.text(ShadowArmy.class, "tag", ShadowGrowth.gradeName(level), level);
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			kind = bundle.getString("kind");
			bossKind = bundle.getString("boss");
			experience = Math.max(1, bundle.getInt("exp"));
			seed = bundle.data.getLong("seed");
			// rightHand is read first because the level clamp and the xp bound depend on it.
			rightHand = bundle.getBoolean("right_hand");
			level = ShadowGrowth.clampLevel(bundle.getInt("level"), rightHand);
			rank = RankLadder.findIndex(level);
			// xp is clamped between the level's total and the bound from pointsNeeded for the cap,
			// 35 for a right hand and 30 otherwise.
			xp = Math.max(ShadowGrowth.totalPoints(level), Math.min(ShadowGrowth.pointsNeeded(level, rightHand ? 35 : 30), bundle.getInt("xp")));
			served = bundle.getBoolean("served");
			mobId = bundle.getInt("out");
			waitTurns = bundle.getInt("wait");
			fought = bundle.getInt("fought");
			final String saved = bundle.getString("label");
			label = saved.isEmpty() ? null : saved;
			// A saved trial pass is kept only while the soldier can still level.
			passed = bundle.getBoolean("passed") && ShadowGrowth.canLevel(level, rightHand ? 35 : 30);
			trait = bundle.getString("trait");
			final Bundlable bundlable = bundle.getBundlable("weapon");
			weapon = bundlable instanceof Weapon ? (Weapon) bundlable : null;
		}
	}

	/**
	 * Copies a corpse's cell, kind and boss kind into final fields.
	 */
	public static final class CorpseInfo {
		public final int pos;
		public final String kind;
		public final String bossKind;

		public CorpseInfo(Corpse corpse) {
			this.pos = corpse.pos;
			this.kind = corpse.kind;
			this.bossKind = corpse.bossKind;
		}

	}
}
