/*
 * Chooses and runs optional floor events. pickEventType maps a depth to an event code from 0 to 3,
 * drawing its roll from a random stream seeded from LevelFactory.seedFor for that depth.
 * TrappedHunter is an immovable NPC that cannot be damaged or buffed. Touching it either rescues
 * it at once or, when it holds a count slot, queues a dialog through TrappedHunterCallback.
 * Uncounted is the hostile creature that can take a hunter's place. Haunting and Outbreak are
 * timed debuffs bound to the depth they were applied on: they send hunting mobs toward their
 * target and, when they end, pay out gold, an item and hunter kills.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Gate;
import at.solmerel.gate.LevelFactory;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightShade;
import at.solmerel.gate.actors.mobs.npcs.NPC;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.quests.WardenCount;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.BuffHook;
import unnamed.SpawnSupplier;

public class GateEvents {
	// Picks the event kind for a floor; 0 means no event.
	public static int pickEventType(int depth) {
		// Floors with no current biome, depth 1 and below, and checkpoint floors all return 0
		// before any roll is made.
		if (GateBiome.current() == GateBiome.NONE
				|| depth <= 1 || Gate.isCheckpointFloor(depth)) {
			return 0;
		}
		boolean wardenRun = WardenCount.setupLayout();
		// On a run where setupLayout reports true, any floor that has a WardenCount index gets
		// event 2 without rolling.
		if (wardenRun && WardenCount.indexOf(depth) >= 0) {
			return 2;
		}
		// The roll comes from its own stream, seeded from the floor seed plus a fixed offset, and
		// that stream is popped straight after one draw.
		Random.pushSeededStream(LevelFactory.seedFor(depth, 0) + 24293L);
		int roll = Random.nextInt(100);
		Random.popStream();
		// Rolls 0–6 give event 1. Rolls 13–22 give event 3 only when delayed rewards exist. Every
		// other roll from 13 to 99 gives 0.
		if (roll < 7) {
			return 1;
		}
		if (roll >= 13) {
			if (roll < 23 && Gate.hasDelayedRewards()) {
				return 3;
			}
			return 0;
		}
		// Rolls 7–12 give event 2, except on warden runs, where event 2 comes only from the
		// indexed floors above.
		return wardenRun ? 0 : 2;
	}

	public static class TrappedHunter extends NPC implements SheetMob {
		{
			spriteSupplier = new SpawnSupplier(24);
			properties.add(Char.Property.IMMOVABLE);
		}

		/**
		 * A value of -1 marks a plain hunter that is rescued on touch. A value of 0 or more ties
		 * the hunter to a WardenCount slot and enables the dialog and the slot-specific texts.
		 */
		public int countSlot = -1;
		/**
		 * Set the first time a counted hunter is seen, so its call is considered at most once. It
		 * is saved with the NPC.
		 */
		public boolean called = false;

		@Override
		public final boolean act() {
			// Only counted hunters call out, and only while a hero exists and the hunter's cell is
			// visible.
			if (countSlot >= 0 && !called
					&& Run.instance.hero != null && Run.instance.level.visible[pos]) {
				called = true;
				// For a marked slot, the call is skipped once the bit with value 2 is set in
				// countTells.
				if (!WardenCount.isMarked(countSlot)
						|| (Run.instance.quests.countTells & 2) == 0) {
					GLog.info(Messages.get(TrappedHunter.class, "call_" + Random.nextInt(2)));
				}
			}
			spend(1.0F);
			return true;
		}

		@Override
		public final String description() {
			if (countSlot < 0) {
				return super.description();
			}
			return Messages.get(TrappedHunter.class, WardenCount.pickVariantKey(countSlot, 1, "look"))
					+ "\n\n" + Messages.get(TrappedHunter.class, "count_hint");
		}

		@Override public final float getScale() { return 1f; }
		@Override public final int tintColor() { return 0; }
		@Override public final int defenseSkill(Char enemy) { return 1000000; }

		@Override
		public final boolean addBuff(Buff buff) { return false; }

		@Override
		public final boolean interact(Char mover) {
			sprite.turnTo(pos, mover.pos);
			// Characters other than the hero only make the sprite turn; nothing else happens.
			if (mover != Run.instance.hero) {
				return true;
			}
			if (countSlot < 0) {
				rescue(0);
				return true;
			}
			// Joins three parts: a slot-picked variant among 8 "words" keys, one among 4 "pack"
			// keys, and a tally of maxIndex against countOut. The choice window is then opened on
			// the game thread.
			String text = Messages.get(TrappedHunter.class, WardenCount.pickVariantKey(countSlot, 8, "words"))
					+ "\n\n" + Messages.get(TrappedHunter.class, WardenCount.pickVariantKey(countSlot, 4, "pack"))
					+ "\n\n" + Messages.get(TrappedHunter.class, "tally", WardenCount.maxIndex(), Run.instance.quests.countOut);
			Game.runOnGameThread(new TrappedHunterCallback(this, text, this));
			return true;
		}

		/**
		 * Drops gold worth 30 + 15 × depth (depth 4 gives 90) and a random potion, scroll or
		 * stone, then adds depth + 8 hunter kills. A kill result of 0 or less selects the "_nr"
		 * message. effort is passed to RescueLedger.recruit; a non-null entry is announced by
		 * name. Finally the hunter is teleported out and removed.
		 */
		public final void rescue(int effort) {
			int d = Run.instance.depth;
			Level level = Run.instance.level;
			level.drop(pos, new Gold(30 + 15 * d)).drop();
			level.drop(pos, Generator.random(new Generator.Category[]{Generator.Category.POTION,
					Generator.Category.SCROLL, Generator.Category.STONE}[Random.nextInt(3)])).drop();
			int kills = HunterProfile.addKills(d + 8);
			GLog.positive(kills > 0 ? Messages.get(GateEvents.class, "rescued", kills) : Messages.get(GateEvents.class, "rescued_nr"));
			RescueLedger.Entry legacy = RescueLedger.recruit(effort);
			if (legacy != null) {
				GLog.info(Messages.get(RescueLedger.class,
						legacy.isMira() ? "written_mira" : "written", legacy.name));
			}
			ScrollOfTeleportation.teleportEffect(this);
			destroy();
			sprite.erase();
		}

		@Override
		public final String getTextureName() { return "mobs/trapped_hunter"; }

		// 0 lets the sheet decide the frame count.
		@Override
		public final int getFrameCount() { return 0; }

		private static final String COUNT_SLOT = "count_slot";
		private static final String CALLED = "called";

		@Override
		public final void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			// Bundle.put takes the value first and the key second.
			bundle.put(countSlot, COUNT_SLOT);
			bundle.data.putBoolean(CALLED, called);
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			countSlot = bundle.getInt(COUNT_SLOT);
			called = bundle.has(CALLED);
		}

		@Override
		public final void damage(int dmg, Object src) {}
	}

	/**
	 * Tougher creature that starts in hunt mode and has a drop chance of 0; its rewards come only
	 * from die.
	 */
	public static class Uncounted extends GateCreature {
		{
			hpScale = 1.6f;
			damageScale = 1.2f;
			accuracyScale = 1.15f;
			attackScale = 1.1f;
			// resetStats runs after the four scale fields are set, so the stats are built from
			// them.
			resetStats();
			mind = huntMind;
			dropChance = 0f;
		}

		@Override
		public final int tintColor() {
			return 4202592;
		}

		@Override
		public final void die(Object old) {
			// The natural-enemy check is read before super.die runs. Only a natural enemy sets
			// countFate to 3 and pays out.
			boolean wasNatural = isNaturalEnemy();
			super.die(old);
			if (!wasNatural) {
				return;
			}
			Run.instance.quests.countFate = 3;
			int d = Run.instance.depth;
			Level level = Run.instance.level;
			// Pays gold worth 60 + 30 × depth (depth 4 gives 180), a random armor or weapon, and
			// 12 + 2 × depth kills.
			level.drop(pos, new Gold(60 + 30 * d)).drop();
			level.drop(pos, Generator.random(new Generator.Category[]{Generator.Category.ARMOR,
					Generator.Category.WEAPON}[Random.nextInt(2)])).drop();
			int kills = HunterProfile.addKills(12 + 2 * d);
			GLog.positive(kills > 0 ? Messages.get(Uncounted.class, "slain", kills) : Messages.get(Uncounted.class, "slain_nr"));
		}

		@Override
		public final String getSpriteName() { return "trapped_hunter"; }
	}

	/**
	 * Debuff that summons haunting KnightShades one at a time, up to toSpawn. It ends with rewards
	 * once none are left to spawn and none are alive.
	 */
	public static class Haunting extends Buff {
		{
			nature = Buff.Nature.NEGATIVE;
			announced = false;
			iconIndex = 10;
			valueSupplier = new BuffHook(19, this);
		}

		public int toSpawn = 5;
		public int spawnCountdown = 3;
		/**
		 * Must be set to the floor the buff is applied on. act detaches the buff on any other
		 * depth, without rewards.
		 */
		public int depth;

		public static int countShades() {
			int n = 0;
			for (Mob mob : Run.instance.level.mobs) {
				// Only shades flagged by haunt() are counted, so other KnightShades do not keep
				// the event open.
				if (mob instanceof KnightShade && ((KnightShade) mob).haunting) {
					n++;
				}
			}
			return n;
		}

		@Override
		public final boolean act() {
			if (Run.instance.depth != depth) {
				detach();
				return true;
			}
			// The countdown ticks only while shades remain to spawn. Starting from 3, the first
			// shade arrives on the third act, and later ones come 12 turns apart. If no respawn
			// cell is free, another try comes 3 turns later and no shade is used up.
			if (toSpawn > 0 && --spawnCountdown <= 0) {
				KnightShade shade = new KnightShade();
				shade.haunt();
				int pos = Run.instance.level.randomRespawnCell(shade);
				if (pos != -1) {
					shade.placeAt(pos);
					shade.mind = shade.huntMind;
					GameScene.add(shade);
					shade.setGoal(target.pos);
					toSpawn--;
					spawnCountdown = 12;
				} else {
					spawnCountdown = 3;
				}
			}
			// Pays gold worth 30 + 15 × stored depth, a scroll, and 4 + depth kills, dropped at
			// the target's cell.
			if (toSpawn == 0 && countShades() == 0) {
				int d = depth;
				Level level = Run.instance.level;
				level.drop(target.pos, new Gold(30 + 15 * d)).drop();
				level.drop(target.pos, Generator.random(Generator.Category.SCROLL)).drop();
				int kills = HunterProfile.addKills(4 + d);
				GLog.positive(kills > 0 ? Messages.get(GateEvents.class, "haunting_end", kills) : Messages.get(GateEvents.class, "haunting_end_nr"));
				detach();
				return true;
			}
			spend(1.0F);
			return true;
		}

		@Override
		public final String getDescription() {
			// The count shown is the shades still to come plus the haunting shades alive now.
			return Messages.get(GateEvents.class, "haunting_desc", toSpawn + countShades());
		}

		@Override
		public final String name() { return Messages.get(GateEvents.class, "haunting_name"); }

		private static final String DEPTH = "depth";
		private static final String LEFT = "to_spawn";
		private static final String CLOCK = "spawn";

		@Override
		public final void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.put(depth, DEPTH);
			bundle.put(toSpawn, LEFT);
			bundle.put(spawnCountdown, CLOCK);
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			depth = bundle.getInt(DEPTH);
			toSpawn = bundle.getInt(LEFT);
			spawnCountdown = bundle.getInt(CLOCK);
		}
	}

	/**
	 * Debuff that lasts 150 acts on its floor. Every time its countdown runs out it tries to spawn
	 * an ordinary level mob that hunts toward the target, and it pays out when the time ends.
	 */
	public static class Outbreak extends Buff {
		{
			nature = Buff.Nature.NEGATIVE;
			announced = false;
			iconIndex = 10;
			valueSupplier = new BuffHook(20, this);
		}

		public int remaining = 150;
		public int spawnCountdown = 6;
		public int depth;

		@Override
		public final boolean act() {
			if (Run.instance.depth != depth) {
				detach();
				return true;
			}
			// remaining drops before the end check, so starting from 150 the reward comes on the
			// 150th act.
			remaining--;
			if (--spawnCountdown <= 0) {
				// The first spawn is on the sixth act, and then every 14. The countdown resets
				// even when no mob or cell is found.
				spawnCountdown = 14;
				Mob mob = Run.instance.level.createMob();
				int pos = Run.instance.level.randomRespawnCell(mob);
				// A mob is placed only when both a mob and a free cell exist.
				if (mob != null && pos != -1) {
					mob.placeAt(pos);
					mob.mind = mob.huntMind;
					GameScene.add(mob);
					mob.setGoal(target.pos);
				}
			}
			if (remaining <= 0) {
				int d = Run.instance.depth;
				Level level = Run.instance.level;
				// Pays gold worth 40 + 20 × depth (depth 4 gives 120), a potion or scroll, and 5 +
				// depth kills.
				level.drop(target.pos, new Gold(40 + 20 * d)).drop();
				level.drop(target.pos, Generator.random(new Generator.Category[]{Generator.Category.POTION,
						Generator.Category.SCROLL}[Random.nextInt(2)])).drop();
				int kills = HunterProfile.addKills(5 + d);
				GLog.positive(kills > 0 ? Messages.get(GateEvents.class, "outbreak_end", kills) : Messages.get(GateEvents.class, "outbreak_end_nr"));
				detach();
				return true;
			}
			spend(1.0F);
			return true;
		}

		@Override
		public final String getDescription() {
			return Messages.get(GateEvents.class, "outbreak_desc", remaining);
		}

		@Override
		public final String name() { return Messages.get(GateEvents.class, "outbreak_name"); }

		private static final String DEPTH = "depth";
		private static final String LEFT = "left";
		private static final String CLOCK = "spawn";

		@Override
		public final void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.put(depth, DEPTH);
			bundle.put(remaining, LEFT);
			bundle.put(spawnCountdown, CLOCK);
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			depth = bundle.getInt(DEPTH);
			remaining = bundle.getInt(LEFT);
			spawnCountdown = bundle.getInt(CLOCK);
		}
	}
}
