/*
 * Boss mob whose stats scale from a definition looked up by defId, from its chapter and from
 * difficultyScale. An optional BossMechanic, chosen from defId in configure and restoreFromBundle,
 * is consulted at most hooks: turns, movement, damage, targeting, death and saving. Static helpers
 * find the first living boss with a mechanic on the current level so outside code can route ticks,
 * mob hits, wall counts and forge breaking to it. Each act tries the mechanic, then a pending
 * charge, then a cooldown-gated ability, then plain Mob behaviour. Health thresholds drive phases
 * and enrage, and death hands out loot, badges and progress.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.Soundtrack;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.BlackHeartAwakening;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ForgeChained;
import at.solmerel.gate.actors.buffs.Freed;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Bestiary;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.creatures.MediumSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.Phoenixling;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Music;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.LockedGates;
import at.solmerel.gate.guild.MastersKey;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.guild.Wardenless;
import at.solmerel.gate.items.BlackHeart;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.inscriptions.BeastBlood;
import at.solmerel.gate.items.quest.RealmKey;
import at.solmerel.gate.items.runes.RuneCrystal;
import at.solmerel.gate.levels.GateBossLevel;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.ui.BossHealthBar;
import at.solmerel.gate.ui.SoundCue;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.utils.Haptics;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import unnamed.Amount;
import unnamed.BundleWriter;
import unnamed.ConstantSupplier;
import unnamed.Interpolator;
import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;
import unnamed.TargetFilter;

public class GateBoss extends Mob {

	{
		// Every boss starts flagged BOSS, immune to toxic gas and roaming.
		spriteSupplier = new SpawnSupplier(24);
		properties.add(Char.Property.BOSS);
		immunities.add(ToxicGas.class);
		mind = roamMind;
	}

	/**
	 * Filled lazily by propertiesOf; a class whose probe instance comes back null is cached as
	 * null, so it is not retried.
	 */
	public static final HashMap<Class<?>, Set<Char.Property>> propertyCache = new HashMap<>();

	public final void onLevelEnter(Level level) {
		if (mechanic != null) mechanic.onMapChanged(this, level);
	}

	/**
	 * Safe to call with no boss present: findActiveBoss only returns bosses whose mechanic is set.
	 */
	public static void tickBossMechanic(int ticks) {
		GateBoss boss = findActiveBoss();
		if (boss != null) boss.mechanic.onTick(ticks);
	}

	/**
	 * On the current level the mob joins the scene, with smoke only if its cell is visible; mobs
	 * that don't spawn in smoke get their sprite drawn at 0.65 scale. On any other level the mob
	 * is only added to that level's list.
	 */
	public static void placeMob(Level level, Mob mob) {
		if (level == Run.instance.level) {
			GameScene.add(mob, 1f);
			if (mob.spawnsInSmoke) {
				if (level.visible[mob.pos]) GateVfx.showAt(mob.pos, "smoke");
			} else if (mob.sprite != null) { mob.sprite.scale.x = 0.65f; mob.sprite.scale.y = 0.65f; }
		} else level.mobs.add(mob);
	}

	/**
	 * The boss itself is excluded; hits on it reach the mechanic through damage and onBossHit
	 * instead.
	 */
	public static void forwardMechanicHit(Mob target, Object source) {
		if (!(target instanceof GateBoss)) {
			GateBoss boss = findActiveBoss();
			if (boss != null) boss.mechanic.onMobEvent(target, source);
		}
	}

	/**
	 * Each call counts one more wall; the warning is logged only the first time, guarded by the
	 * told flag.
	 */
	public static void advanceForemanWalls() {
		GateBoss boss = findActiveBoss();
		if (boss != null && boss.mechanic instanceof ForemanWalls) {
			ForemanWalls walls = (ForemanWalls) boss.mechanic;
			walls.laid++;
			if (!walls.told) {
				walls.told = true;
				GLog.warning(Messages.get(GateBoss.class, "foreman_walls", boss.name()));
			}
		}
	}

	public static Set<Char.Property> propertiesOf(Class<?> cls) {
		if (!propertyCache.containsKey(cls)) {
			// The probe is built inside a pushed random stream, and the pop sits in finally so an
			// exception during construction still leaves the stream stack balanced.
			Random.pushStream();
			try {
				Mob probe = (Mob) Reflection.newInstance(cls);
				Set<Char.Property> props = null;
				if (probe != null) {
					props = EnumSet.noneOf(Char.Property.class);
					props.addAll(probe.properties());
				}
				propertyCache.put(cls, props);
			} finally {
				Random.popStream();
			}
		}
		return propertyCache.get(cls);
	}

	/**
	 * Returns false with no effect unless the active boss uses ForgeChain, the chain is not yet
	 * broken, and the attacker is a Hero carrying ForgeChained. Success breaks the chain for good,
	 * so a second call returns false.
	 */
	public static boolean tryBreakForge(int target, Char attacker) {
		GateBoss boss = findActiveBoss();
		if (boss == null || !(boss.mechanic instanceof ForgeChain)) return false;
		ForgeChain forge = (ForgeChain) boss.mechanic;
		if (forge.broken || !(attacker instanceof Hero) || !attacker.hasBuff(ForgeChained.class)) return false;

		forge.broken = true;
		Buff.detachAll(attacker, ForgeChained.class);
		Sample.INSTANCE.playDefault(Assets.Sounds.hitStrongSound);
		GateVfx.showAt(target, "fire_explosion");
		GLog.highlight(Messages.get(GateBoss.class, "forge_broken"));
		boss.say(Messages.get(GateBoss.class, "forge_broken_line"));

		// The ally goes on the first free cell around the target, falling back to cells around the
		// attacker; if neither has room no ally appears, yet the break still counts and true is
		// returned.
		ArrayList<Integer> free = Mob.freeCellsAround(target);
		if (free.isEmpty()) free = Mob.freeCellsAround(attacker.pos);
		if (!free.isEmpty()) {
			Phoenixling ally = new Phoenixling();
			ally.placeAt(free.get(0));
			ally.mind = ally.huntMind;
			GameScene.addMob(ally);
			Run.instance.level.occupyCell(ally);
			Buff.getOrAttach(ally, Freed.class, new ConstantSupplier(15));
			// The freed ally is set to hunt the boss straight away.
			ally.setFoe(boss);
			GateVfx.playOnChar(ally);
			GLog.highlight(Messages.get(GateBoss.class, "forge_phoenix"));
		}
		return true;
	}

	/**
	 * For example, a tierScale of 2 and a progressFraction of 0.5 give 2 * 0.5 / 5 = 0.2.
	 */
	public static float difficultyScale() {
		return GateCreature.tierScale() * Gate.progressFraction() / 5f;
	}

	/**
	 * Returns the first match in the level's mob order; bosses with no mechanic are skipped, so
	 * the static helpers ignore them.
	 */
	public static GateBoss findActiveBoss() {
		Level level = Run.instance.level;
		if (level == null) return null;
		for (Mob mob : level.mobs) {
			if (mob instanceof GateBoss && mob.isAlive()) {
				GateBoss boss = (GateBoss) mob;
				if (boss.mechanic != null) return boss;
			}
		}
		return null;
	}

	public String defId = "skeleton_captain";
	/**
	 * Null means a plain boss; every method checks for null before using it.
	 */
	public BossMechanic mechanic;
	public int chapter = 0;
	public boolean introduced = false;

	/**
	 * Rises from 0 to at most 2 as health falls, and never goes back down.
	 */
	public int phase = 0;
	public boolean healed = false;
	public boolean enraged = false;
	public int abilityCooldown = 4;
	/**
	 * Set outside this class and consumed on the next act, whether or not the charge lands.
	 */
	public boolean charging = false;
	public boolean elite = false;
	public boolean claimant = false;

	public final HallWard hallWard = new HallWard();

	@Override
	public final boolean act() {
		// The ward is updated before anything else so arena bounds are current for this turn's
		// checks.
		hallWard.updateWard(this, introduced);
		// A mechanic returning true has used the whole turn.
		if (mechanic != null && isAlive() && mechanic.onTurn(this)) return true;
		if (charging) {
			// Cleared up front so a charge that cannot land is not retried next turn.
			charging = false;
			Char target = foe;
			// The bounds check keeps fieldOfView from being indexed past its end.
			if (target != null && target.isAlive() && paralysed <= 0 && fieldOfView != null
					&& target.pos < fieldOfView.length && fieldOfView[target.pos]) {
				// A charge from afar needs a free landing cell next to the target
				boolean landed = true;
				if (Run.instance.level.distance(pos, target.pos) >= 2) {
					int landing = -1;
					for (int offset : Nav.neighbourOffsets) {
						int cell = target.pos + offset;
						// Picks the passable, unoccupied neighbour of the target nearest the boss;
						// the strict comparison keeps the first one found on ties.
						if (Run.instance.level.passable[cell] && Turns.occupancy.getAt(cell) == null
								&& (landing == -1 || Run.instance.level.distance(pos, cell) < Run.instance.level.distance(pos, landing))) landing = cell;
					}
					// The landing cell must also be reached exactly by a sightline of range 7;
					// otherwise the charge is dropped and the turn falls through to abilities and
					// normal behaviour.
					if (landing == -1 || new Sightline(pos, landing, 7).visibleTarget != landing) {
						landed = false;
					} else {
					int prior = pos;
					placeAt(landing);
					if (sprite != null) sprite.moveTo(prior, landing);
					Run.instance.level.occupyCell(this);
					GateVfx.showAt(prior, "smoke");
					}
				}
				// Bosses already adjacent skip the move and strike at once. Hit or miss, the
				// charge costs one turn.
				if (landed) {
					Sample.INSTANCE.playDefault(Assets.Sounds.hitStrongSound);
					GateVfx.showAt(target.pos, "slash");
					if (Char.hit(this, target)) {
						int dmg = target.absorbDamage(damageRoll());
						target.damage(dmg, this);
						if (target.isAlive()) Buff.attachScaled(target, Paralysis.class, new ObjectFactory(4), 1f);
						else Gate.onHeroKilled(target, getClass(), name());
					} else if (target.sprite != null) target.sprite.showStatus(0xFFFF00, target.defenseVerb(), -1);
					spend(1f);
					return true;
				}
			}
		}
		// Because of short-circuiting, the cooldown only counts down on turns when the boss is
		// introduced, not paralysed and sees a living foe.
		if (introduced && foe != null && foe.isAlive() && paralysed <= 0
				&& fieldOfView != null && foe.pos < fieldOfView.length && fieldOfView[foe.pos]
				&& --abilityCooldown <= 0) {
			ArrayList<BossAbility> ready = new ArrayList<>();
			for (BossAbility ability : GateBossDefs.findDef(defId).abilities) {
				if (ability.castable && (mechanic == null || mechanic.allowsAbility(ability)) && ability.canCast(this)) ready.add(ability);
			}
			// If the chosen ability's cast returns false the cooldown stays at or below zero, so
			// the next eligible turn tries again.
			if (!ready.isEmpty() && Random.pickRandom(ready).cast(this)) {
				// Integer division: chapters 0 and 1 give 7, chapters 2 and 3 give 6, chapter 4
				// gives 5.
				abilityCooldown = Math.max(3, 7 - chapter / 2);
				return true;
			}
		}
		return super.act();
	}

	public final String getSpriteKey() {
		String mechanicSprite = mechanic == null ? null : mechanic.getSpritePath();
		// A sprite path from the mechanic overrides the definition's.
		return mechanicSprite != null ? mechanicSprite : GateBossDefs.findDef(defId).spritePath;
	}

	@Override
	public final boolean interact(Char enemy) {
		// Always reports an interaction; when the mechanic accepts the target, the default
		// interaction is skipped.
		if (mechanic != null && mechanic.canTarget(this, enemy)) return true;
		super.interact(enemy);
		return true;
	}

	/**
	 * Sets maxHp but not hp; configure fills hp, while restoreFromBundle puts the saved values
	 * back.
	 */
	public final void initStats() {
		GateBossDefs.Def def = GateBossDefs.findDef(defId);
		float scale = difficultyScale();
		// Chapter 0 uses a flat 90. For example, chapter 2 with height 1 and scale 0.4 gives 240 *
		// 0.4 = 96; elite raises that to 144, and claimant then to 180.
		maxHp = Math.round((chapter == 0 ? 90 : 60 + chapter * 90) * def.height * scale);
		if (elite) maxHp = Math.round(maxHp * 1.5f);
		if (claimant) maxHp = Math.round(maxHp * 1.25f);
		retaliation = Math.round((6 + chapter * 5) * scale);
		rewardScale = 20 + chapter * 15;
		if (elite) rewardScale = Math.round(rewardScale * 1.5f);
		// The level cap never drops below 30.
		levelCap = Math.max(30, GateCreature.statBonus(Run.instance.depth));
		if (def.fiery) properties.add(Char.Property.FIERY);
		if (def.unique) properties.add(Char.Property.UNIQUE);
	}

	@Override
	public final int attackSkill(Char enemy) {
		float telegraphed = mechanic == null ? 1f : mechanic.getAttackScale();
		// For example, chapter 1 with difficultyScale 0.4 and no mechanic gives 30 * 0.4 = 12.
		return Math.round((20 + chapter * 10) * difficultyScale() * telegraphed);
	}

	@Override
	public final int damageRoll() {
		float diff = GateBossDefs.findDef(defId).hitScale * difficultyScale();
		// Both bounds include the definition's hitScale. For example, chapter 2 with diff 0.5
		// rolls between 7 and 15.
		int dmg = Random.nextIntInRange(Math.round((4 + chapter * 5) * diff),
				Math.round((10 + chapter * 10) * diff));
		if (elite) dmg = Math.round(dmg * 1.2f);
		if (mechanic != null) dmg = Math.round(dmg * mechanic.getSpeedScale());
		// Each multiplier rounds on its own: a roll of 10 becomes 12 when elite, and 12 * 1.4 =
		// 16.8 rounds to 17 when enraged.
		return enraged ? Math.round(dmg * 1.4f) : dmg;
	}

	@Override
	public final float speed() {
		float scale = mechanic == null ? 1f : mechanic.getDefenseScale();
		// The mechanic's getDefenseScale multiplies speed in both cases; enrage adds a further
		// 1.35.
		return enraged ? super.speed() * 1.35f * scale : super.speed() * scale;
	}

	@Override
	public final boolean moveToward(int moveTarget) {
		moveTarget = hallWard.clampToArena(moveTarget, pos);
		// -1 from the ward means the target cannot be approached at all.
		if (moveTarget == -1) return false;
		// -2 leaves the step to the default pathing
		int delay = mechanic == null ? -2 : mechanic.getTurnDelay(this, moveTarget);
		if (delay == -2) return super.moveToward(moveTarget);
		// A non-negative value goes straight to move; being rooted, or any other negative value,
		// reports no movement.
		if (delay >= 0 && !rooted) {
			move(delay, true);
			return true;
		}
		return false;
	}

	@Override
	public final int attackProc(int dmg, Char attacker) {
		int result = super.attackProc(dmg, attacker);
		// Only bosses whose definition has BLEED can bleed, and then only when nextInt(3) returns
		// 0, about one call in three.
		if (GateBossDefs.findDef(defId).abilities.contains(BossAbility.BLEED) && Random.nextInt(3) == 0) {
			Bleeding bleed = Buff.getOrAttach(attacker, Bleeding.class, new Amount(29));
			// Bleed is 60% of the damage returned by super.attackProc. For example, 10 damage adds 6
			// bleed.
			bleed.addBleed(0.6f * result);
		}
		return result;
	}

	@Override
	public final void damage(int amount, Object source) {
		// Ward blocking comes first; after that a ready mechanic cancels any positive damage
		// outright.
		if (hallWard.blockHit(this, amount)) return;
		if (mechanic != null && amount > 0 && mechanic.isReady(this)) return;
		super.damage(mechanic != null && amount > 0 ? mechanic.adjustDamage(this, amount) : amount, source);
		// A killing hit stops here, so a dead boss gets no phase, enrage or onBossHit processing.
		if (!isAlive()) return;
		int target = 0;
		// Integer comparisons avoid division. With maxHp 90: hp 29 gives 87 < 90, phase 2; hp 59
		// gives 177 < 180, phase 1; hp 60 stays at 0.
		if (hp * 3 < maxHp) {
			target = 2;
		} else if (hp * 3 < maxHp * 2) {
			target = 1;
		}
		// Stepping one phase at a time means a hit that drops from phase 0 to 2 runs both phases'
		// summons and shields.
		while (phase < target) {
			phase++;
			if (GateBossDefs.findDef(defId).abilities.contains(BossAbility.SUMMON)
					|| (chapter >= 2 && mechanic == null)) {
				// summonMinions spends a turn on success; restoring dueTime keeps a hit from
				// costing the boss time.
				float preservedDelay = dueTime;
				summonMinions(1 + phase);
				dueTime = preservedDelay;
			}
			if (GateBossDefs.findDef(defId).abilities.contains(BossAbility.SHIELD) || elite) {
				Barrier barrier = Buff.getOrAttach(this, Barrier.class, new SpawnSupplier(2));
				// Integer division: maxHp 100 adds 12 shield.
				barrier.addShield(maxHp / 8);
			}
		}
		// Triggers once, below 30% health. With maxHp 100, hp 29 gives 290 < 300.
		if (!enraged && GateBossDefs.findDef(defId).abilities.contains(BossAbility.ENRAGE) && hp * 10 < maxHp * 3) {
			enraged = true;
			if (sprite != null) sprite.showStatus(0xFF0000, Messages.get(GateBoss.class, "enraged"), -1);
			String rage = Messages.find(GateBoss.class, "enrage_" + defId);
			if (rage != null) say(rage);
			GateVfx.showAt(pos, "warrior_slam");
		}
		if (mechanic != null) mechanic.onBossHit(this, source);
	}

	public final void onBossTurn() {
		if (mechanic != null) mechanic.onEnd(this);
	}

	@Override
	public final void onSeen() {
		super.onSeen();
		// Runs only on the first sighting; introduced is saved, so it does not repeat after a
		// reload.
		if (!introduced) {
			introduced = true;
			BossHealthBar.boss = this;
			ArrayList<String> lines = new ArrayList<>();
			if (claimant) {
				lines.add(Messages.get(GateBoss.class, "claimant_notice"));
				String ascended = Wardenless.getWardenlessMessage(defId);
				if (ascended != null) lines.add(ascended);
			} else {
				String personal = Wardenless.getWardenlessMessage(defId);
				// Non-claimants use the first message found: the wardenless one, then the
				// definition's notice, then a random numbered notice, then the generic one.
				String specific = personal != null ? personal : Messages.find(GateBoss.class, "notice_" + defId);
				if (specific == null) specific = Messages.find(GateBoss.class, "notice_" + Random.nextIntRange(1, 6));
				lines.add(specific != null ? specific : Messages.get(GateBoss.class, "notice"));
			}
			for (String line : lines) say(line);
			Music.INSTANCE.setTrack(Soundtrack.musicFor(this));
			SoundCue.play(pos);
			Haptics.pulse();
		}
	}

	@Override
	public final void die(Object cause) {
		// Splits spawn before anything else at the death cell.
		if (GateBossDefs.findDef(defId).abilities.contains(BossAbility.SPLIT))
			MediumSlime.spawnSplits(pos, MediumSlime.class);
		// Read before mechanic.onDeath runs at the end; it decides whether the defeat message is
		// logged.
		boolean prop = mechanic != null && mechanic.isLanternMechanic();
		Badges.incrementCounter(1, "bosses_slain");
		// Online logging happens only when seedText is empty, and a logging failure is reported
		// rather than allowed to stop the death handling.
		if (Run.instance.seedText.isEmpty()) {
			LinkedHashMap<String, Long> data = new LinkedHashMap<>();
			Gate.GameMode mode = Run.instance.gameMode;
			data.put("gate_rank", (long) (mode == null ? 0 : Math.max(0, HunterProfile.modeLevel(mode) + 1)));
			try {
				Online.games.logEvent("boss_slain", data);
			} catch (Exception error) {
				Game.reportError(error);
			}
		}
		Achievements.unlockAchievement("first_boss");
		if (claimant) Achievements.unlockAchievement("claimant_felled");
		addGateProgress();
		// Base 10% plus 5% per drop bonus point: a bonus of 2 gives 20%.
		if (Random.nextFloat() < 0.10f + GateCreature.dropBonus() * 0.05f)
			Run.instance.level.drop(pos, RuneCrystal.createRandom()).drop();
		// At most one realm key per run, because of the quest flag; base 8% plus 4% per bonus
		// point.
		if (!Run.instance.quests.realmKey && Random.nextFloat() < GateCreature.dropBonus() * 0.04f + 0.08f) {
			Run.instance.quests.realmKey = true;
			RealmKey realmKey = new RealmKey();
			realmKey.realm = GateBiome.current().world.getSecretRealm().name();
			Run.instance.level.drop(pos, realmKey).drop();
		}
		// Drops above land before the base death handling; the badge check and loot below come
		// after it.
		super.die(cause);
		Badges.checkBossSlain();
		if (!prop) GLog.highlight(Messages.get(GateBoss.class, "defeated", name()));
		Generator.Category[] loot = {Generator.Category.WEAPON, Generator.Category.ARMOR,
				Generator.Category.WAND, Generator.Category.BRACELET};
		Item drop = Generator.random(loot[Random.nextInt(4)]);
		if (drop != null) {
			drop.cursed = false;
			Run.instance.level.drop(pos, drop).drop();
		}
		if (elite) {
			Generator.Category[] eliteLoot = {Generator.Category.ARTIFACT, Generator.Category.WAND,
					Generator.Category.BRACELET};
			Item eliteDrop = Generator.random(eliteLoot[Random.nextInt(3)]);
			if (eliteDrop != null) {
				eliteDrop.cursed = false;
				eliteDrop.identify();
				Run.instance.level.drop(pos, eliteDrop).drop();
			}
			// Nested inside the elite branch, so a claimant that is not elite gets no extra drop.
			if (claimant) {
				Item claimantDrop = Generator.random(new Generator.Category[]{Generator.Category.ARTIFACT,
						Generator.Category.WAND, Generator.Category.BRACELET}[Random.nextInt(3)]);
				if (claimantDrop != null) {
					claimantDrop.cursed = false;
					claimantDrop.identify();
					Run.instance.level.drop(pos, claimantDrop).drop();
				}
			}
			// For example, chapter 3 adds 45 kills.
			int reward = HunterProfile.addKills(10 * chapter + 15);
			if (reward > 0) GLog.positive(Messages.get(GateBoss.class, "elite_reward", reward));
		}
		Run.instance.level.drop(pos, BeastBlood.createRandom(elite ? 3 : 2)).drop();
		if (elite) {
			// The count is kept in settings, across runs; the tenth elite kill also grants the
			// second badge.
			int kills = GameSettings.getInt(0, "badge_awakened_kills") + 1;
			GameSettings.putInt(kills, "badge_awakened_kills");
			Badges.grantBadge(Badge.AWAKENED_BOSS_1);
			if (kills >= 10) Badges.grantBadge(Badge.AWAKENED_BOSS_10);
		}
		if (elite && Run.instance.seedText.isEmpty()) {
			Hero hero = Run.instance.hero;
			if (hero != null && hero.heroClass == HeroClass.MONARCH && !BlackHeartAwakening.isAwakened())
				Run.instance.level.drop(pos, new BlackHeart()).drop();
		}
		Trophy trophy = new Trophy();
		// The trophy's image index is its type's ordinal plus 560.
		trophy.image = (trophy.type = GateBiome.current().world.getTrophyType()).ordinal() + 560;
		Run.instance.level.drop(pos, trophy).drop();
		GateBiome biome = GateBiome.current();
		int rank = HunterProfile.modeLevel(Run.instance.gameMode);
		MastersKey bossKey = null;
		// At most one master key per run, with a 4% chance, and only outside quick mode, for ranks
		// 0 to 5, on guild runs with a real biome.
		if (!Gate.quickMode && rank >= 0 && rank <= 5 && HunterProfile.isGuildRun()
				&& !Run.instance.quests.masterKey && biome != null && biome != GateBiome.NONE
				&& Random.nextFloat() < 0.04f) {
			Run.instance.quests.masterKey = true;
			bossKey = new MastersKey();
			long seed = GateSeed.current();
			bossKey.biome = biome;
			bossKey.rank = rank;
			bossKey.seed = seed;
		}
		if (bossKey != null) {
			Run.instance.level.drop(pos, bossKey).drop();
			GLog.positive(Messages.get(LockedGates.class, "key_dropped", name()));
		}
		if (mechanic != null) mechanic.onDeath(this);
		Survivors.rescueNearbySurvivor();
		if (Run.instance.level instanceof GateBossLevel) ((GateBossLevel) Run.instance.level).showBossBanner();
	}

	@Override
	public final boolean isImmune(Class<?> effect) {
		// Outside the arena, or while the mechanic blocks movement, the boss ignores every effect.
		if (hallWard.isOutsideArena(this) || (mechanic != null && mechanic.blocksMovement()) || super.isImmune(effect))
			return true;
		return false;
	}

	@Override
	public final CharSprite createBasicSprite() {
		CharSprite s = super.createBasicSprite();
		if (elite) {
			Sovereign claimantRuler = claimant ? Wardenless.findSovereign(GateBiome.current()) : null;
			// Claimants tint with their sovereign's color when one is found; otherwise the fixed
			// 0xFFC040 is used.
			s.setTint(claimantRuler == null ? 0xFFC040 : claimantRuler.color);
			if (claimant && claimantRuler != null) {
				s.glowColor = claimantRuler.color;
				// Glow is started only when it is not already showing.
				if (s.glowAlpha <= 0) s.startGlow();
			}
		}
		return s;
	}

	@Override
	public final boolean isPassive() {
		// Without a mechanic the boss is never passive.
		return mechanic != null && mechanic.isPassive();
	}

	@Override
	public final boolean isImmovable() {
		return true;
	}

	@Override
	public final String description() {
		String desc = Messages.get(GateBoss.class, "desc", name());
		if (claimant) desc += "\n\n" + Messages.get(GateBoss.class, "claimant_desc");
		String note = Messages.find(GateBoss.class, "desc_" + defId);
		return note != null ? note + "\n\n" + desc : desc;
	}

	@Override
	public final String name() {
		// Claimant wording takes precedence over elite.
		String base = Messages.get(GateBoss.class, "name_" + defId);
		if (claimant) {
			return Messages.get(GateBoss.class, "claimant", base);
		}
		return elite ? Messages.get(GateBoss.class, "awakened", base) : base;
	}


	public final void breatheFire(int from) {
		// Only elder definitions breathe. The flag is true when the source column lies left of the
		// boss's column.
		if (GateBossDefs.findDef(defId).elder) SheetEffect.playIfVisible(from, SheetEffect.Kind.DRAGON_BREATH, from % Run.instance.level.width < pos % Run.instance.level.width, GateBossDefs.findDef(defId).tint);
	}

	public final void addGateProgress() {
		int[] progress = Run.instance.statistics.tallies;
		// Chapters 0 and 1 both land in slot 0. For example, chapter 3 with mode scale 1.5 adds
		// 4500 to slot 2.
		int slot = Math.max(0, Math.min(4, chapter - 1));
		Gate.GameMode mode = Run.instance.gameMode;
		progress[slot] += Math.round(Math.max(1, chapter) * 1000 * (mode == null ? 1f : mode.scale));
	}

	public final boolean isCellFree(Level level, int cell) {
		Char hero = Run.instance.hero;
		// The hero's cell is only excluded when checking the current level.
		return level.mobs.mobAt(cell) == null && cell != pos
				&& (level != Run.instance.level || hero == null || hero.pos != cell);
	}

	public final boolean withinWard(int cell) {
		// A negative arenaMinX means no arena is set, and then every cell counts as inside.
		if (hallWard.arenaMinX >= 0) {
			Level level = Run.instance.level;
			if (level != null) {
				int width = level.width;
				// Bounds are inclusive. For example, with width 20, cell 45 is x 5, y 2.
				int x = cell % width;
				int y = cell / width;
				if (x < hallWard.arenaMinX || x > hallWard.arenaMaxX || y < hallWard.arenaMinY || y > hallWard.arenaMaxY) return false;
			}
		}
		return true;
	}

	public final boolean inReach(int cell) {
		return inReachOn(Run.instance.level, cell);
	}

	public final boolean inReachOn(Level level, int cell) {
		// An arena, when set, replaces the 10-cell distance limit.
		if (hallWard.arenaMinX >= 0) return withinWard(cell);
		return level.distance(pos, cell) <= 10;
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putString("def", defId);
		bundle.putInt(chapter, "chapter");
		BundleWriter writer = bundle.writer;
		writer.putBoolean("introduced", introduced);
		bundle.putInt(phase, "phase");
		writer.putBoolean("healed", healed);
		writer.putBoolean("enraged", enraged);
		writer.putBoolean("elite", elite);
		writer.putBoolean("claimant", claimant);
		hallWard.store(bundle);
		bundle.putInt(abilityCooldown, "ability_cooldown");
		writer.putBoolean("charging", charging);
		// The mechanic writes into the same bundle, after the boss's own fields.
		if (mechanic != null) mechanic.store(bundle);
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		// defId is read first because it selects the mechanic.
		mechanic = BossMechanic.forKey(defId = bundle.getString("def"));
		// elite, claimant and chapter must be loaded before initStats, which reads them.
		elite = bundle.getBoolean("elite");
		claimant = bundle.getBoolean("claimant");
		chapter = bundle.getInt("chapter");
		// Recompute derived stats without losing the saved health values
		int savedHp = hp;
		int savedMaxHp = maxHp;
		int savedLevelCap = levelCap;
		initStats();
		hp = savedHp;
		maxHp = savedMaxHp;
		levelCap = savedLevelCap;
		introduced = bundle.getBoolean("introduced");
		phase = bundle.getInt("phase");
		healed = bundle.getBoolean("healed");
		enraged = bundle.getBoolean("enraged");
		abilityCooldown = bundle.getInt("ability_cooldown");
		charging = bundle.getBoolean("charging");
		if (introduced) BossHealthBar.boss = this;
		hallWard.restore(bundle);
		// The mechanic restores its own fields, then onRestored sees the fully restored boss.
		if (mechanic != null) {
			mechanic.restore(bundle);
			mechanic.onRestored(this);
		}
	}

	public final void configure(GateBossDefs.Def def, int chapter) {
		mechanic = BossMechanic.forKey(defId = def.key);
		// Clamped to 0..4; hp starts full.
		this.chapter = Math.max(0, Math.min(4, chapter));
		initStats();
		hp = maxHp;
	}

	public final void endTurn() {
		spend(1f);
	}

	/**
	 * Counts every living SUMMONED mob on the level, not only this boss's. For example, with 4
	 * alive and a count of 3, only 1 spawns.
	 */
	public final boolean summonMinions(int count) {
		int summoned = 0;
		for (Mob mob : Run.instance.level.mobs) {
			if (mob.isAlive() && mob.origin == Mob.Origin.SUMMONED) summoned++;
		}
		// At most five summoned minions alive at once
		int toSpawn = Math.min(count, 5 - summoned);
		if (toSpawn > 0) {
			ArrayList pool = new ArrayList<>();
			// Pool order: explicit summon classes, else an elder's single minion class, else the
			// bestiary list for one depth shallower (at least depth 1), filtered with
			// TargetFilter(0).
			if (GateBossDefs.findDef(defId).summonClasses != null) {
				for (Class<?> minion : GateBossDefs.findDef(defId).summonClasses) pool.add(minion);
			} else if (GateBossDefs.findDef(defId).elder) {
				pool.add(GateBossDefs.findDef(defId).minionClass);
			} else {
				pool = Bestiary.spawnList(Math.max(1, Run.instance.depth - 1));
				pool.removeIf(new TargetFilter(0));
			}
			pool.removeIf(new TargetFilter(1));
			if (!pool.isEmpty()) {
				ArrayList<Integer> cells = new ArrayList<>();
				// Only passable, unoccupied cells next to the boss are used; when none exist
				// nothing spawns.
				for (int offset : Nav.neighbourOffsets) {
					int cell = pos + offset;
					if (Run.instance.level.passable[cell] && Turns.occupancy.getAt(cell) == null) cells.add(cell);
				}
				int spawned = 0;
				while (spawned < toSpawn && !cells.isEmpty()) {
					int cell = Interpolator.takeElement(cells);
					Mob minion = (Mob) Reflection.newInstance((Class<?>) Random.pickRandom(pool));
					// A failed instance is skipped without counting toward toSpawn.
					if (minion == null) continue;
					minion.origin = Mob.Origin.SUMMONED;
					minion.placeAt(cell);
					minion.mind = minion.huntMind;
					GameScene.addMob(minion);
					GateVfx.showAt(cell, "necro_summon");
					spawned++;
				}
				// A turn is spent, and true returned, only when at least one minion appeared.
				if (spawned > 0) {
					String line = Messages.find(GateBoss.class, "summon_" + defId);
					say(line == null ? Messages.get(GateBoss.class, "summon") : line);
					SoundCue.play(pos);
					spend(1f);
					return true;
				}
			}
		}
		return false;
	}

	public final void applyDelayedDamage(Char target, int damage, boolean immediate) {
		// Targets that are already dead are ignored.
		if (!target.isAlive()) return;
		if (immediate) target.damage(target.absorbDamage(damage), this);
		else if (target.sprite != null) target.sprite.showStatus(0xFFFF00, target.defenseVerb(), -1);
		Gate.onHeroKilled(target, getClass(), name());
	}

	@Override
	public final int drRoll() {
		// Adds up to 2 + 3 per chapter on top of the base roll: 14 at chapter 4.
		return super.drRoll() + rollRange(0, 2 + chapter * 3);
	}

}
