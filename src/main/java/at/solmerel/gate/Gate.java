/*
 * Keeps run-wide static state for the gate game and the steps that act on it, mostly through the
 * shared Run.instance. The mode, the quickMode flag and the mode profile set biomeLength, and
 * floor limits, checkpoints, progress and biome segments are all computed from it. enterLevel
 * installs a new level, places the hero, schedules the floor's actors, calls refreshVision and
 * then saves the run. refreshVision recomputes the hero's field of view, merges what is seen into
 * the visited map and logs places the hero has looked into. Game over and victory both record the
 * safe-floor state before submitting to the rankings, and per-run drop caps are counted by enum
 * ordinal and saved by name.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.SacrificialFire;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.Reckon;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.abilities.archer.SpiritHawk;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.common.Mimic;
import at.solmerel.gate.actors.mobs.common.Statue;
import at.solmerel.gate.actors.mobs.npcs.survivors.Survivor;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Vision;
import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.GateCrystal;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.keys.Key;
import at.solmerel.gate.items.wands.WandOfWarding;
import at.solmerel.gate.journal.Notes;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.SpillOver;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.secret.HiddenRoom;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.BArray;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.SparseArray;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndResurrect;

import java.io.IOException;
import java.util.ArrayList;

public class Gate {

	public static int spawnDepth;

	/**
	 * When true, onGameOver returns at once, so a finished run is not submitted twice.
	 */
	public static boolean ended = false;

	// ========================================================================================
	//  Game modes
	// ========================================================================================

    public enum GameMode {
        SRANK(
                "srank",
                Icons.SRANK,
                1.75f),
        ARANK(
                "arank",
                Icons.ARANK,
                1.5f),
        BRANK(
                "brank",
                Icons.BRANK,
                1.25f),
        CRANK(
                "crank",
                Icons.CRANK,
                1.0f),
        DRANK(
                "drank",
                Icons.DRANK,
                0.75f),
        ERANK(
                "erank",
                Icons.ERANK,
                0.5f),
        WORLDRANK(
                "worldrank",
                Icons.BADGES,
                2.0f);

        /**
         * key forms the message key for the mode's name, and scale rises by 0.25 per tier from
         * ERANK (0.5) to SRANK (1.75), with WORLDRANK at 2.0.
         */
        public final String key;
        public final Icons icon;
        public final float  scale;

        GameMode(final String key, final Icons icon, final float scale) {
            this.key = key;
            this.icon = icon;
            this.scale = scale;
        }

        @Override
        public final String toString() {
            // Looks up the localized name, e.g. CRANK reads the message "mode_name_crank".
            return Messages.get(Gate.class, "mode_name_" + key);
        }
    }

    // ========================================================================================
    //  Challenge flags
    // ========================================================================================

	public static boolean pendingReset = false;
	/**
	 * hasModifiers counts freeze and any positive count as a modifier, while pendingReset and
	 * quickMode are not part of that test.
	 */
	public static boolean freeze        = false;
	public static int     suppressCount = 0;
	public static int     holdCount     = 0;
	public static boolean quickMode     = false;
	public static int     blockCount    = 0;

    /**
     * Clearing quickMode makes biomeLength come from the mode profile again, so maxFloor and the
     * checkpoint floors change with it.
     */
    public static void resetFlags() {
        pendingReset     = false;
        freeze           = false;
        suppressCount    = 0;
        holdCount        = 0;
        quickMode        = false;
        blockCount       = 0;
    }

    /**
     * Needs Run.instance with its gameMode and seed set. Outside WORLDRANK the last argument is
     * true only for a run with no modifiers and no seed text, and secondaryBiome is cleared so
     * hasBiomePair reports a single world.
     */
    public static void assignBiomes() {
        GameMode mode = Run.instance.gameMode;
        // WORLDRANK rolls its own pair of worlds.
        if (mode == GameMode.WORLDRANK) {
            SpillOver.Pair p = SpillOver.roll(Run.instance.seed);
            Run.instance.biome          = p.first;
            Run.instance.secondaryBiome = p.second;
            return;
        }
        // The world is a function of seed and mode.
        Run.instance.biome          = GateProfile.biomeFor(
                Run.instance.seed, mode, !Gate.hasModifiers() && !Gate.hasDelayedRewards());
        Run.instance.secondaryBiome = null;
    }

    // ========================================================================================
    //  Level tracking
    // ========================================================================================

    public static GateBiome currentBiome() {
        // Assign lazily if the run has no biome yet.
        if (Run.instance.biome == null) assignBiomes();
        return Run.instance.biome;
    }

    // ========================================================================================
    //  State queries
    // ========================================================================================

    public static int worldIndex() {
        // Counts whole biomes passed, e.g. biome length 4 and depth 9 give 2; the max keeps very
        // negative depths such as -5 (which gives -1) at 0.
        int len = biomeLength();
        return Math.max(Run.instance.depth / len, 0);
    }

    /**
     * Every divisor below (worldIndex, isCheckpointFloor, progressFraction, biomeFor) is this
     * value, so it must stay positive.
     */
    public static int biomeLength() {
        if (quickMode) return 3;
        return GateProfile.profileFor(Run.instance.gameMode).traitSlots;
    }

    /**
     * Marks the 3x3 block around pos as visited wherever it is visible, one 3-cell row at a time.
     * With width 32 and pos 100 the rows start at 67, 99 and 131; fog is then redrawn within
     * radius 2.
     */
    public static void revealAround(int pos) {
        Level l = Run.instance.level;
        int width = l.width;
        BArray.or(l.visited, l.visible,
                pos - width - 1, 3, l.visited);
        BArray.or(l.visited,  l.visible,
                pos - 1,        3, l.visited);
        BArray.or(l.visited,  l.visible,
                pos + width - 1, 3, l.visited);
        GameScene.updateFog(pos, 2);
    }

    public static boolean isCurrentCheckpoint() {
        return isCheckpointFloor(Run.instance.depth);
    }

    /**
     * With biome length 4 the checkpoints are 4, 8, 12, 16 and 20; once a mode is set, 24 is
     * rejected because it lies past maxFloor.
     */
    public static boolean isCheckpointFloor(int depth) {
        if (depth <= 0) return false;
        if (Run.instance.gameMode != null && depth > maxFloor()) return false;
        return depth % biomeLength() == 0;
    }

    public static int maxFloor() {
        // Five biomes make a full run, or a single 3-floor biome in quick mode.
        return biomeLength() * (Gate.quickMode ? 1 : 5);
    }

    public static int scaledProgress() {
        // Rounds to the nearest fifth, e.g. depth 7 with length 4 gives 8.75, so 9.
        return Math.round((float) Run.instance.depth / biomeLength() * 5.0f);
    }

    public static int progressFraction() {
        // Same ratio but truncated by integer division, e.g. depth 7 with length 4 gives 35 / 4 =
        // 8.
        return (Run.instance.depth * 5) / biomeLength();
    }

    public static void refreshVision() {
        // The reveal square always reaches at least 9 cells out, even when the hero's own view
        // distance is smaller.
        int viewDistance = Math.max(Run.instance.hero.viewDistance, 8) + 1;
        Level level = Run.instance.level;
        Char hero = Run.instance.hero;
        if (level == null) {
            return;
        }
        // level.visible is rebuilt first; every revealArea and revealAround call below only ORs
        // these fresh visible flags into visited.
        level.updateFieldOfView(hero, level.visible);
        int heroPos = hero.pos;

        Gate.revealArea(heroPos, viewDistance, false);

        if (Reckon.sensesMobs(hero)) {
            // Iterates over an array copy, so a change to level.mobs during the reveals cannot
            // disturb the loop.
            Mob[] mobs = level.mobs.toArray(new Mob[0]);
            for (Mob m : mobs) Gate.revealAround(m.pos);
        }
        if (Reckon.sensesHeaps(hero)) {
            for (Heap heap : level.heaps.valueList()) Gate.revealAround(heap.pos);
        }
        for (int trap : Reckon.sensedCells(hero)) {
            Gate.revealAround(trap);
        }
        for (Char ch : Actor.getChars()) {
            // Wards and hawk allies add their own sight; flying=true skips revealArea's
            // rectangular fog update, and the fog is redrawn here by radius instead.
            if (ch instanceof WandOfWarding.Sentry
                    || ch instanceof SpiritHawk.HawkAlly) {
                int allyView = ch.viewDistance + 1;
                Gate.revealArea(ch.pos, allyView, true);
                GameScene.updateFog(ch.pos, allyView);
            }
        }

        // Log places whose interior the hero has seen.
        if (Run.instance != null
                && Run.instance.branch == 0
                && Run.instance.depth >= 1
                && level instanceof RegularLevel) {
            Run run = Run.instance;
            ArrayList<String> hist = run.statistics.floorLog;
            ArrayList<Room>   rms  = ((RegularLevel) level).copyRooms();
            if (rms != null) {
                for (Room rm : rms) {
                    Place place = rm.getPlace();
                    if (place == null) {
                        continue;
                    }
                    // A place already logged for this depth under "depth|PLACE|name" is not
                    // scanned again.
                    if (hist.contains(run.depth + "|PLACE|" + place.name())) {
                        continue;
                    }
                    int seen = -1;
                    // Only interior cells are checked (walls excluded), and the outer loop ends as
                    // soon as one visited cell is found.
                    for (int y = rm.top + 1; y < rm.bottom && seen < 0; ++y) {
                        for (int x = rm.left + 1; x < rm.right; ++x) {
                            if (level.visited[x + y * level.width]) {
                                seen = x + y * level.width;
                                break;
                            }
                        }
                    }
                    if (seen >= 0) {
                        FloorLog.addEntry(FloorLog.Kind.PLACE, place.name());
                    }
                }
            }
        }

        if (GameScene.scene != null && Run.instance.level != null) {
            // Each mob sprite is drawn only while its cell is visible; the loop walks a copy of
            // the mob list.
            ArrayList<Char> chars = new ArrayList<>(Run.instance.level.mobs);
            for (Char ch : chars) {
                Node sc = ch.sprite;
                if (sc != null) {
                    sc.drawable = Run.instance.level.visible[ch.pos];
                }
            }
        }
    }

    // ========================================================================================
    //  Lifecycle
    // ========================================================================================

    public static void enterLevel(Level level, int entrancePos) {
        Hero hero = Run.instance.hero;

        DeviceCompat.logMessage("RUN",
                "floor " + Run.instance.depth
                        + ", branch " + Run.instance.branch
                        + ", " + level.getClass().getSimpleName()
                        + ", world " + Run.instance.biome
                        + ", mode " + Run.instance.gameMode
                        + ", seed " + Run.instance.seed);

        // Resolve the entrance. -2 asks for the regular exit.
        int pos = entrancePos;
        // -2 asks for the centre of the regular exit; when the level has none, pos stays -2 and
        // the range check below sends the hero to the entrance.
        if (pos == -2) {
            LevelTransition tr = level.getTransition(LevelTransition.Type.REGULAR_EXIT);
            if (tr != null) {
                pos = tr.centerCell();
            }
        }
        // Any index outside the map, or a cell that is neither passable nor open space, falls back
        // to level.entrance(), e.g. an entrancePos of -1.
        if (pos < 0 || pos >= level.length
                || (!level.passable[pos] && !level.openSpace[pos])) {
            pos = level.entrance();
        }

        // Pathfinding and vision buffers are sized to the new level before the hero is placed on
        // it.
        Nav.prepare(level.width, level.height);

        // Vision fields follow the level's size.
        Vision.width  = level.width;
        Vision.height = level.height;

        // The level becomes current before the hero moves and before the retinue is summoned
        // around the same cell.
        Run.instance.level = level;
        hero.moveTo(pos, false);

        Mob.summonRetinue(level, pos);

        // While a rescue is active (state 1), arriving without a living, freed survivor among the
        // new level's mobs fails the rescue with reason "left".
        if (Run.instance.statistics.rescueState == 1) {
            boolean held = false;
            for (Mob mob : level.mobs) {
                if (mob instanceof Survivor && mob.isAlive()
                        && ((Survivor) mob).isFreed()) {
                    held = true;
                    break;
                }
            }
            if (!held) {
                Survivors.Kind kind = Survivors.currentKind();
                Survivors.failRescue("left", kind == null
                        ? "" : kind.getDisplayName());
            }
        }
        SurvivorRite.Escort escort = Run.instance.escort;
        // An escort that is waiting and already spawned fails the same way unless a freed, living
        // rite survivor came along.
        if (escort.isWaiting() && escort.spawned) {
            boolean held = false;
            for (Mob mob : level.mobs) {
                if (mob instanceof Survivor && mob.isAlive()
                        && ((Survivor) mob).rite
                        && ((Survivor) mob).isFreed()) {
                    held = true;
                    break;
                }
            }
            if (!held) SurvivorRite.failRite("left");
        }

        // The Sleeper's dream maps the first hidden room of the floor, once per run.
        if (!(Gate.isSpecialMode())
                && Survivors.Kind.SLEEPER.isAvailable()
                && !Run.instance.statistics.sleeperDreamed
                && Run.instance.branch == 0
                && level instanceof RegularLevel) {
            ArrayList<Room> rooms = ((RegularLevel) level).copyRooms();
            if (rooms != null) {
                for (Room room : rooms) {
                    if (!(room instanceof HiddenRoom)) continue;
                    // Bounds are inclusive, so the room's walls are mapped too; setting
                    // sleeperDreamed makes this happen for at most one hidden room per run.
                    for (int y = room.top; y <= room.bottom; ++y) {
                        for (int x = room.left; x <= room.right; ++x) {
                            int c = x + y * level.width;
                            if (c >= 0 && c < level.length) level.mapped[c] = true;
                        }
                    }
                    Run.instance.statistics.sleeperDreamed = true;
                    GLog.highlight(Messages.get(Survivors.class, "dream"));
                    break;
                }
            }
        }

        // Schedule every actor for this floor and restore mob targets saved by id.
        synchronized (Turns.class) {
            Hero current = Run.instance.hero;
            if (current != null) {
                Turns.schedule(current, Turns.time);
            }
            for (Mob mob : Run.instance.level.mobs) {
                Turns.schedule(mob, Turns.time);
            }
            for (Mob mob : Run.instance.level.mobs) {
                // foeId is cleared whether or not it resolves to a Char, so a saved target id is
                // tried only once.
                if (mob.foeId != 0) {
                    Actor actor = Turns.byId.get(mob.foeId);
                    if (actor instanceof Char) {
                        mob.foe = (Char) actor;
                    }
                    mob.foeId = 0;
                }
            }
            for (Blob blob : Run.instance.level.blobs.values()) {
                Turns.schedule(blob, Turns.time);
            }
            // No actor is left marked as acting after the reschedule.
            Turns.current = null;
        }
        level.afterEnter();

        // Mobs standing on the hero's cell step to a free neighbouring cell.
        for (Mob mob : Run.instance.level.mobs)  {
            // A mob on the hero's cell moves to the first neighbour that is unoccupied and
            // passable; when none is found it stays put.
            if (mob.pos == hero.pos && !Char.hasProperty(mob, Char.Property.IMMOVABLE)) {
                for (int offset : Nav.neighbourOffsets) {
                    int other = mob.pos + offset;
                    if (Turns.occupancy.getAt(other) == null
                            && level.passable[mob.pos + offset]) {
                        mob.move(mob.pos + offset);
                        break;
                    }
                }
            }
        }

        // View distance is the widest sense or the level's own, whichever is larger.
        int sense = 0;
        // E.g. sensing buffs with ranges 3 and 6 on a level with view distance 4 give 6.
        for (Hooks.Sensing s : hero.buffs(Hooks.Sensing.class)) {
            sense = Math.max(sense, s.senseRange());
        }
        hero.viewDistance = Math.max(sense, level.viewDistance);

        // Pending errands from the previous floor are dropped.
        hero.errand      = null;
        hero.previousErrand   = null;

        // Vision is refreshed after the view distance is set, and the run is saved last so the
        // save holds the settled floor.
        Gate.refreshVision();

        try {
            RunPersistence.save();
        } catch (IOException e) {
            // A failed save is reported but does not stop the level entry.
            Game.reportError(e);
        }
    }

    // ========================================================================================
    //  Progression
    // ========================================================================================

    public static void onGameOver(Object causeOfDeath) {
        // Does nothing while the resurrection window is open or after the run has ended, and
        // records the safe-floor state before submitting a loss.
        if (Gate.ended || WndResurrect.instance != null) return;
        Gate.updateSafeFloor();
        Run.instance.statistics.won = false;
        Rankings.INSTANCE.submit(causeOfDeath, false);
    }

    /** A hero that a hit has just killed: the run is ranked under its source, and the log says who. */
    public static void onHeroKilled(Char ch, Object causeOfDeath, String name) {
        // Only the hero, and only once dead, ends the run; the kill message is logged after the
        // game-over handling.
        if (ch != Run.instance.hero || ch.isAlive()) return;
        onGameOver(causeOfDeath);
        GLog.negative(Messages.capitalize(Messages.get(Char.class, "kill", name)));
    }

    /**
     * True when any modifier flag is set or the run has a challenge code; with no Run.instance
     * only the flags count.
     */
    public static boolean isSpecialMode() {
        if (Gate.hasModifiers()) {
            return true;
        } else if (Run.instance != null
                && !Run.instance.challenge.code.isEmpty()) {
            return true;
        } else return false;
    }

    public static boolean hasModifiers() {
        return freeze
                || suppressCount > 0
                || holdCount     > 0
                || blockCount    > 0;
    }

    public static boolean hasDelayedRewards() {
        // Never true together with hasModifiers, because it requires that no modifier is set.
        return !hasModifiers()
                && Run.instance != null
                && !Run.instance.seedText.isEmpty();
    }

    public static boolean hasBiomePair() {
        return Run.instance.secondaryBiome != null
                && Run.instance.biome  != null;
    }

    public static GateBiome biomeFor(int depth) {
        // On branch 8 a stored square-world name overrides the normal rule unless it fails to
        // resolve or resolves to NONE.
        if (Run.instance.branch == 8
                && !Run.instance.quests.squareWorld.isEmpty()) {
            GateBiome q = Bundle.enumOf(GateBiome.class, Run.instance.quests.squareWorld);
            if (q != null && q != GateBiome.NONE) return q;
        }
        if (!hasBiomePair()) {
            return Run.instance.biome;
        }
        GateBiome first  = Run.instance.biome;
        GateBiome second  = Run.instance.secondaryBiome;
        int         bLen   = biomeLength();
        int         cap    = bLen * 5;
        // With biome length 4: depths 1-4 use first, 5-8 second, 9-12 first, and depth 20 and
        // beyond (the cap) always second. Depth 0 gives (0 - 1) / 4 = 0, so first, and the max
        // covers depths of -4 and below.
        if (depth >= cap) return second;
        int seg = (depth - 1) / bLen;
        seg = Math.max(0, seg);
        return (seg % 2 == 0) ? first : second;
    }

    public static void updateSafeFloor() {
        Run run = Run.instance;
        Level level = run.level;
        int depth = run.depth;
        // Only main-branch regular floors are rated, and checkpoint floors are skipped entirely.
        if (run.branch != 0 || !(level instanceof RegularLevel)) {
            return;
        }
        if (Gate.isCurrentCheckpoint()) {
            return;
        }
        SparseArray<Boolean> sf = Run.instance.statistics.safeFloors;
        RegularLevel rl = (RegularLevel) level;
        // def stays false whenever a check below breaks out of the labelled block; only a floor
        // that passes every check is stored as true.
        boolean def = false;
        // The floor counts as safe only when nothing below is left on it.
        search:
        {
            for (Heap h : rl.heaps.valueList()) {
                // Auto-explored heaps never block; an unseen heap, a heap of type ordinal 2, 3 or
                // 5, or a heap holding a key does.
                if (h.autoExplored) continue;
                if (!h.seen) {
                    break search;
                }
                int ordinal = h.type.ordinal();
                if (ordinal == 2 || ordinal == 3 || ordinal == 5) {
                    break search;
                }
                for (Item item : h.items) {
                    if (item instanceof Key) {
                        break search;
                    }
                }
            }
            // Sacrificial fire with any remaining volume keeps the floor unsafe.
            Blob fire = rl.blobs.get(SacrificialFire.class);
            if (fire != null && fire.volume > 0) {
                break search;
            }
            for (Mob mob : rl.mobs) {
                // && binds tighter than ||, so only non-friendly statues block, while any mimic
                // does.
                if (mob instanceof Statue && mob.alignment != Char.Alignment.FRIEND
                        || mob instanceof Mimic) {
                    break search;
                }
            }
            // Any cell holding tile 4, 17 or 2 keeps the floor unsafe.
            for (int poff = 0; poff < rl.length; ++poff) {
                int tile = rl.map[poff];
                if (tile == 4 || tile == 17
                        || tile == 2) {
                    break search;
                }
            }
            ArrayList<Notes.KeyRecord> records;
            // The notes are copied under their lock and scanned outside it; any key recorded for
            // this depth and branch blocks.
            synchronized (Notes.class) {
                records = new ArrayList<>(Notes.records);
            }
            for (Notes.KeyRecord rec : records) {
                Key key = rec.key;
                if (key.floor != depth || key.floorBranch != Run.instance.branch)
                    continue;
                break search;
            }
            def = true;
        }
        // Overwrites an earlier result for this depth, so a floor can go back from safe to unsafe.
        sf.put(depth, def);
    }

    // ========================================================================================
    //  Limited drops
    // ========================================================================================

    /**
     * Drops with a per-run cap; the counts live in the run's {@link DropCounts}.
     */
    public enum LimitedDrops {

		STRENGTH_POTIONS,
		UPGRADE_SCROLLS,
		ARCANE_STYLI,
		NECRO_HP,
		COOKING_HP,
		SLIME_WEP,
		SKELE_WEP,
		VELVET_POUCH,
		POTION_BANDOLIER,
		LORE_LETTERS,
		LORE_LOG,
        LORE_NOTES,
		LORE_DIARY,
		LORE_RAVINGS;

		public final void increment() {
			// Counts live at the constant's ordinal, so the counts array must be sized from
			// values(), as DropCounts does.
			Run.instance.dropCounts.counts[this.ordinal()]++;
		}

		public final int count() {
			return Run.instance.dropCounts.counts[this.ordinal()];
		}
    }

    public static final class DropCounts implements RunPart {
        public final int[] counts;

        public DropCounts() {
            this.counts = new int[LimitedDrops.values().length];
        }

        @Override
        public final void storeInto(Bundle b) {
            Bundle sub = new Bundle();
            for (LimitedDrops d : LimitedDrops.values()) {
                // Saved under each constant's name rather than its ordinal, so reordering the enum
                // still restores each count into the right slot.
                sub.putAt(this.counts[d.ordinal()], d.name());
            }
            b.putBundle("limited_drops", sub);
        }

        @Override
        public final void restoreFrom(Bundle b) {
            // Expects the "limited_drops" sub-bundle that storeInto writes.
            Bundle sub = b.getBundle("limited_drops");
            for (LimitedDrops d : LimitedDrops.values()) {
                this.counts[d.ordinal()] = sub.getInt(d.name());
            }
        }
    }

    /**
     * ORs visible into visited over the square of radius dist around center, clipped to the level.
     * For example, width 32, center 100 and dist 9 give cx 4 and cy 3, so left 0, right 13, top 0,
     * bottom 12 and rows of 14 cells.
     */
    public static void revealArea(final int center,
                                  final int dist,
                                  final boolean flying) {
        Level lvl = Run.instance.level;
        int w = lvl.width;
        // The centre cell is split into column and row, and the square is clamped to the map so no
        // row wraps into the next.
        int cx = center % w;
        int cy = center / w;
        int left = Math.max(0, cx - dist);
        int right = Math.min(cx + dist, lvl.width - 1);
        int top = Math.max(0, cy - dist);
        int bot  = Math.min(cy + dist, lvl.height - 1);
        int len = right - left + 1;
        int rowStart = lvl.width * top + left;
        for (int y = top; y <= bot; ++y) {
            BArray.or(lvl.visited, lvl.visible,
                    rowStart,
                    len,
                    lvl.visited);
            // Each pass moves rowStart down one full row; the column span len stays the same.
            rowStart += lvl.width;
        }
        if (!flying) {
            // Flying viewers skip this rectangle update; their callers redraw the fog by radius.
            GameScene.updateFogRect(left, top, len, bot - top + 1);
        }
    }

    public static void addItemToNextFloor(final Item item) {
        // Items are queued under depth + 1, with a list created on first use.
        int next = Run.instance.depth + 1;
        ArrayList<Item> list = Run.instance.droppedItems.get(next);
        if (list == null) {
            list = new ArrayList<>();
            Run.instance.droppedItems.put(next, list);
        }
        list.add(item);
    }

    public static void winRun() {
        // Records the safe-floor state, marks the win and identifies every item the hero carries
        // before submitting, with the gate crystal as the recorded cause.
        Gate.updateSafeFloor();
        Run.instance.statistics.won = true;
        for (Item i : Run.instance.hero.belongings) i.identify();
        Rankings.INSTANCE.submit(GateCrystal.class, true);
    }
}
