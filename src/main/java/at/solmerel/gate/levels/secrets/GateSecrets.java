/*
 * Keeps every secret of one level as maps, sets and int-array lists keyed by cell index, and turns
 * game events into progress on them. onItemPlaced handles items dropped on altars, riddle cells
 * and bridge groups. searchSecrets handles buried items, inscriptions, mechanisms, seals and
 * caches next to the searching cell. Most solved secrets go through openCell, which rewrites the
 * terrain and raises solvedCount; that count and bossSpawned are shared with RestoreCallback and
 * decide when spawnSecretBoss acts. storeInBundle and restoreFromBundle save and reload all of
 * this state as flattened int arrays and comma-joined strings.
 */
package at.solmerel.gate.levels.secrets;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.food.Food;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.potions.PotionOfLiquidFlame;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.windows.WndInscribe;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Interactive secrets of a level: riddle walls, pressure plates, bridges,
 * altars, inscriptions, seals, buried items and supply caches. Solving
 * enough of them calls up a secret boss.
 */
public class GateSecrets {

    /**
     * Each of these five words has a matching case in the riddle check of onItemPlaced.
     */
    public static final String[] KEYWORDS = {"fire", "heal", "sharp", "knowledge", "gold"};

    /**
     * The entry is removed when its riddle is solved, so each riddle opens its wall only once.
     */
    public final HashMap<Integer, Integer> riddles = new HashMap<>(); // riddle cell → wall it opens
    /**
     * Riddle cell to keyword, checked in onItemPlaced; with no entry for a cell, any item solves
     * that riddle.
     */
    public final HashMap<Integer, String> riddleKinds = new HashMap<>();
    /**
     * Wall cells that forceOpen breaks through with openCell; isLocked reports them as well.
     */
    public final HashSet<Integer> locks = new HashSet<>();
    /**
     * checkLinkedSwitches opens the wall only when every listed cell holds a character or a heap.
     */
    public final HashMap<Integer, int[]> linkedSwitches = new HashMap<>(); // wall → pressure plate cells
    /**
     * Each group is removed once built, and every cell in it is set to terrain value 6.
     */
    public final ArrayList<int[]> bridges = new ArrayList<>(); // cells that become a bridge once an item lands on one of them
    public final ArrayList<int[]> pendingSets = new ArrayList<>();
    public final HashSet<Integer> altars = new HashSet<>(); // cells where an offered weapon blesses or curses another one
    public final ArrayList<int[]> spareLists = new ArrayList<>();
    public final HashMap<Integer, Integer> secretMap = new HashMap<>(); // archive countdowns: spare list index -> turns left, fire when it runs out
    public final HashMap<Integer, Integer> attempts = new HashMap<>();
    public final ArrayList<int[]> cellGroups = new ArrayList<>();
    public final HashSet<Integer> caches = new HashSet<>();
    public final HashMap<Integer, String> inscriptions = new HashMap<>(); // cell → keyword; an adjacent search reads it
    public final HashMap<Integer, String> pendingMessages = new HashMap<>();
    public final HashMap<Integer, Item> buriedItems = new HashMap<>(); // cell → item hidden there
    public final HashSet<Integer> visited = new HashSet<>();
    /**
     * Door cells that forceOpen sets to terrain 15 without counting them as solved.
     */
    public final HashSet<Integer> lockedDoors = new HashSet<>();
    /** Seal cell → keyword that has to be restored to open it. */
    public final HashMap<Integer, String> seals = new HashMap<>();
    public final HashSet<Integer> triggers = new HashSet<>();
    /** Wall cell → mechanism id used for its dialog texts. */
    public final HashMap<Integer, String> mechanisms = new HashMap<>();
    public final HashSet<Integer> dormantCells = new HashSet<>();
    public final HashSet<Integer> sleepers = new HashSet<>();
    public final HashSet<Integer> wispCells = new HashSet<>(); // cells where a friendly wisp appears when a seal opens
    public final HashSet<Integer> reserved = new HashSet<>();
    public final HashSet<Integer> sealCells = new HashSet<>(); // seal circles painted by secret rooms
    public final HashSet<Integer> guardedCells = new HashSet<>(); // cells a seal's guardian watches
    public final ArrayList<int[]> pendingGroups = new ArrayList<>();

    /**
     * Raised by openCell, built bridges, opened caches and restored inscriptions; spawnSecretBoss
     * needs at least two.
     */
    public int solvedCount; // secrets solved on this level

    public boolean bossSpawned; // the secret boss is called at most once

    /**
     * Writes key, value, key, value; e.g. {3→7, 10→12} gives [3, 7, 10, 12], with the pair order
     * following HashMap iteration.
     */
    public static int[] flattenPairs(HashMap<Integer, Integer> map) {
        int[] out = new int[map.size() * 2];
        int i = 0;
        for (Map.Entry<Integer, Integer> e : map.entrySet()) {
            out[i++] = e.getKey();
            out[i++] = e.getValue();
        }
        return out;
    }

    /**
     * Comma-joins with no spaces, e.g. [4, 9, 12] gives "4,9,12"; an empty array gives "", which
     * parseInts turns back into an empty array.
     */
    public static String joinInts(int[] arr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(arr[i]);
        }
        return sb.toString();
    }

    /**
     * One string per list in list order, so restored lists keep their indices.
     */
    public static String[] encodeLists(ArrayList<int[]> lists) {
        String[] out = new String[lists.size()];
        for (int i = 0; i < lists.size(); i++) out[i] = joinInts(lists.get(i));
        return out;
    }

    public static int[] parseInts(String s) {
        // This guard is needed because "".split(",") yields one empty string, and Integer.parseInt
        // would throw NumberFormatException on it.
        if (s.isEmpty()) return new int[0];
        String[] parts = s.split(",");
        int[] nums = new int[parts.length];
        // Any part that is not a number throws NumberFormatException and ends the load.
        for (int i = 0; i < parts.length; i++) nums[i] = Integer.parseInt(parts[i]);
        return nums;
    }

    public static void fillPairs(int[] pairs, HashMap<Integer, Integer> out) {
        // Reads pairs in order; an odd trailing element is dropped, e.g. [1, 2, 3] gives {1→2},
        // and a repeated key keeps its last value.
        for (int i = 0; i + 1 < pairs.length; i += 2) out.put(pairs[i], pairs[i + 1]);
    }

    public static void parseLists(String[] strs, ArrayList<int[]> out) {
        for (String s : strs) out.add(parseInts(s));
    }

    private static int[] toInts(java.util.Collection<Integer> c) {
        int[] out = new int[c.size()];
        int i = 0;
        for (int v : c) out[i++] = v;
        return out;
    }

    /**
     * Saves the map as two parallel arrays under key_cells and key_texts, where texts[i] belongs
     * to cells[i].
     */
    private static void putTexts(Bundle b, String key, HashMap<Integer, String> map) {
        int[] cells = toInts(map.keySet());
        String[] texts = new String[cells.length];
        for (int i = 0; i < cells.length; i++) texts[i] = map.get(cells[i]);
        b.putInts(key + "_cells", cells);
        b.putStrings(key + "_texts", texts);
    }

    private static void getTexts(Bundle b, String key, HashMap<Integer, String> map) {
        map.clear();
        // Without a cells array the map stays empty; if the two arrays differ in length, the
        // longer one's extra tail is ignored.
        if (!b.containsKey(key + "_cells")) return;
        int[] cells = b.getInts(key + "_cells");
        String[] texts = b.getStrings(key + "_texts");
        for (int i = 0; i < cells.length && i < texts.length; i++) map.put(cells[i], texts[i]);
    }

    /**
     * Uses the same parallel layout as putTexts, with each cell's int array encoded as one comma
     * string under key_lists.
     */
    private static void putLinks(Bundle b, String key, HashMap<Integer, int[]> map) {
        int[] cells = toInts(map.keySet());
        ArrayList<int[]> lists = new ArrayList<>();
        for (int c : cells) lists.add(map.get(c));
        b.putInts(key + "_cells", cells);
        b.putStrings(key + "_lists", encodeLists(lists));
    }

    private static void getLinks(Bundle b, String key, HashMap<Integer, int[]> map) {
        map.clear();
        if (!b.containsKey(key + "_cells")) return;
        int[] cells = b.getInts(key + "_cells");
        ArrayList<int[]> lists = new ArrayList<>();
        parseLists(b.getStrings(key + "_lists"), lists);
        for (int i = 0; i < cells.length && i < lists.size(); i++) map.put(cells[i], lists.get(i));
    }

    /**
     * Each get helper clears its target first, so restoring onto a used instance leaves no stale
     * entries, and a missing key yields an empty collection.
     */
    private static void getSet(Bundle b, String key, java.util.HashSet<Integer> set) {
        set.clear();
        if (b.containsKey(key)) for (int v : b.getInts(key)) set.add(v);
    }

    private static void getPairs(Bundle b, String key, HashMap<Integer, Integer> map) {
        map.clear();
        if (b.containsKey(key)) fillPairs(b.getInts(key), map);
    }

    private static void getLists(Bundle b, String key, ArrayList<int[]> lists) {
        lists.clear();
        if (b.containsKey(key)) parseLists(b.getStrings(key), lists);
    }

    /** Saves the floor's secrets with the floor. */
    public final void storeInBundle(Bundle b) {
        // Each collection has its own key, and restoreFromBundle must read it back with the
        // matching helper kind (pairs, set, texts, links or lists).
        b.putInts("riddles", flattenPairs(riddles));
        putTexts(b, "riddle_kinds", riddleKinds);
        b.putInts("locks", toInts(locks));
        putLinks(b, "linked_switches", linkedSwitches);
        b.putStrings("bridges", encodeLists(bridges));
        b.putStrings("pending_sets", encodeLists(pendingSets));
        b.putInts("altars", toInts(altars));
        b.putStrings("spare_lists", encodeLists(spareLists));
        b.putInts("secret_map", flattenPairs(secretMap));
        b.putInts("attempts", flattenPairs(attempts));
        b.putStrings("cell_groups", encodeLists(cellGroups));
        b.putInts("caches", toInts(caches));
        putTexts(b, "inscriptions", inscriptions);
        putTexts(b, "pending_messages", pendingMessages);
        // Buried cells and their items are saved as parallel lists, cell i going with item i.
        int[] buried = toInts(buriedItems.keySet());
        ArrayList<Item> items = new ArrayList<>();
        for (int c : buried) items.add(buriedItems.get(c));
        b.putInts("buried_cells", buried);
        b.putBundlables("buried_items", items);
        b.putInts("visited", toInts(visited));
        b.putInts("locked_doors", toInts(lockedDoors));
        putTexts(b, "seals", seals);
        b.putInts("triggers", toInts(triggers));
        putTexts(b, "mechanisms", mechanisms);
        b.putInts("dormant", toInts(dormantCells));
        b.putInts("sleepers", toInts(sleepers));
        b.putInts("wisps", toInts(wispCells));
        b.putInts("reserved", toInts(reserved));
        b.putInts("seal_cells", toInts(sealCells));
        b.putInts("guarded", toInts(guardedCells));
        b.putStrings("pending_groups", encodeLists(pendingGroups));
        b.putAt(solvedCount, "solved");
        // Saved as a one-element boolean array.
        b.putBooleans("boss_spawned", new boolean[]{bossSpawned});
    }

    public final void restoreFromBundle(Bundle b) {
        getPairs(b, "riddles", riddles);
        getTexts(b, "riddle_kinds", riddleKinds);
        getSet(b, "locks", locks);
        getLinks(b, "linked_switches", linkedSwitches);
        getLists(b, "bridges", bridges);
        getLists(b, "pending_sets", pendingSets);
        getSet(b, "altars", altars);
        getLists(b, "spare_lists", spareLists);
        getPairs(b, "secret_map", secretMap);
        getPairs(b, "attempts", attempts);
        getLists(b, "cell_groups", cellGroups);
        getSet(b, "caches", caches);
        getTexts(b, "inscriptions", inscriptions);
        getTexts(b, "pending_messages", pendingMessages);
        // Cells and items are matched by position, stopping at the shorter of the two lists.
        buriedItems.clear();
        if (b.containsKey("buried_cells")) {
            int[] buried = b.getInts("buried_cells");
            ArrayList<? extends at.solmerel.gate.persistence.Bundlable> items = b.getBundlables("buried_items");
            for (int i = 0; i < buried.length && i < items.size(); i++) buriedItems.put(buried[i], (Item) items.get(i));
        }
        getSet(b, "visited", visited);
        getSet(b, "locked_doors", lockedDoors);
        getTexts(b, "seals", seals);
        getSet(b, "triggers", triggers);
        getTexts(b, "mechanisms", mechanisms);
        getSet(b, "dormant", dormantCells);
        getSet(b, "sleepers", sleepers);
        getSet(b, "wisps", wispCells);
        getSet(b, "reserved", reserved);
        getSet(b, "seal_cells", sealCells);
        getSet(b, "guarded", guardedCells);
        getLists(b, "pending_groups", pendingGroups);
        // A missing count starts at zero.
        solvedCount = b.containsKey("solved") ? b.getInt("solved") : 0;
        boolean[] spawned = b.getBooleans("boss_spawned");
        // A missing or empty array reads as false.
        bossSpawned = spawned != null && spawned.length > 0 && spawned[0];
    }

    /** Offers to restore an inscription or the keyword of a seal. */
    public final void showInscription(Level level, int cell, String keyword, boolean seal) {
        // The title and text depend on the seal flag, and only option 0 ("insc_try") goes on to
        // the restore window.
        GameScene.show(new WndOptions(null, Messages.get(GateSecrets.class, seal ? "seal_title" : "insc_title"), Messages.get(GateSecrets.class, seal ? "seal_found" : "insc_found"), new String[]{Messages.get(GateSecrets.class, "insc_try"), Messages.get(GateSecrets.class, "insc_leave")}) {

            @Override
            public final void onSelect(int index) {
                if (index != 0) return;
                WndInscribe inscribe = new WndInscribe(WndInscribe.Mode.RESTORE, keyword, null);
                // The callback carries this instance, the seal flag, the cell and the level, so
                // resolving it later changes the right collection.
                inscribe.secretLevel = new RestoreCallback(GateSecrets.this, seal, cell, level);
                GameScene.show(inscribe);
            }
        });
    }

    /** Breaks a locked wall or door open without solving it. */
    public final void forceOpen(Level level, int cell) {
        // A wall lock goes through openCell, so it counts as solved and plays the opening effects.
        if (locks.remove(cell)) {
            openCell(cell, cell, level);
            return;
        }
        // A locked door only gets terrain 15: solvedCount is not raised and no boss check runs. A
        // cell in neither set is left unchanged.
        if (lockedDoors.remove(cell)) {
            Level.set(cell, 15, level);
            // The map view is redrawn only when this is the level being played.
            if (Run.instance.level == level) {
                GameScene.updateMap(cell);
            }
        }
    }

    /** Open a linked-switch set when ALL its pressure plates are occupied. */
    public final void checkLinkedSwitches(Level level) {
        // Iterates over a copy of the entries, so an opened set can be removed without a
        // ConcurrentModificationException.
        for (Map.Entry<Integer, int[]> e : new ArrayList<>(linkedSwitches.entrySet())) {
            boolean open = true;
            // A plate counts as held when Turns.occupancy has a character on it or an item heap
            // lies there.
            for (int f : e.getValue()) if (Turns.occupancy.getAt(f) == null && level.heaps.get(f) == null) {
                open = false;
                break;
            }
            if (open) {
                linkedSwitches.remove(e.getKey());
                // The first plate cell gets the second effect burst.
                openCell(e.getKey(), e.getValue()[0], level);
            }
        }
    }

    public final boolean isLocked(int cell) {
        return lockedDoors.contains(cell) || locks.contains(cell);
    }

    /** Spawns an elite boss near the hero once two secrets have been solved. */
    public final void spawnSecretBoss(Level level) {
        // Returns early when a boss was already called, fewer than two secrets are solved, or the
        // current biome is NONE.
        if (bossSpawned || solvedCount < 2 || GateBiome.current() == GateBiome.NONE) return;
        // The flag is set before a spot is found, so a failed placement below still uses up the
        // one boss.
        bossSpawned = true;
        int spot = -1;
        // Each neighbour offset is doubled, so the search looks two steps out from the hero. The
        // first passable, unoccupied in-bounds cell is taken; otherwise a random drop cell is
        // used.
        for (int n : Nav.neighbourOffsets) {
            int c = n * 2 + Run.instance.hero.pos;
            if (c > 0 && c < level.length && level.passable[c] && Turns.occupancy.getAt(c) == null) {
                spot = c;
                break;
            }
        }
        if (spot == -1) spot = level.randomDropCell(null);
        if (spot == -1) return;
        GateBiome[] biomes = GateBiome.values();
        // The +1 keeps the first biome value out of the pick, and the pick does not depend on the
        // current biome.
        GateBiome biome = biomes[Random.nextInt(biomes.length - 1) + 1];
        // The tier is the zero-based biome index for the depth, clamped to 0..4; e.g. depth 11
        // with a biome length of 5 gives (11 - 1) / 5 = 2. Math.max(1, ...) keeps the divisor
        // positive.
        int tier = Math.max(0, Math.min(4, (Run.instance.depth - 1) / Math.max(1, Gate.biomeLength())));
        GateBossDefs.Def def = GateBossDefs.pickForBiome(tier, biome);
        if (def == null) return;
        GateBoss boss = new GateBoss();
        boss.configure(def, tier);
        boss.elite = true;
        // initStats runs after configure and the elite flag are set, and hp is then filled to the
        // maxHp it leaves.
        boss.initStats();
        boss.hp = boss.maxHp;
        boss.placeAt(spot);
        boss.mind = boss.huntMind;
        boss.onLevelEnter(level);
        GameScene.add(boss);
        GameScene.flash(0x80FFC040);
        GLog.negative(Messages.get(GateSecrets.class, "secret_boss", boss.name()));
    }

    /**
     * Reacts to an item landing on a cell: altars, riddle cells and bridges.
     * Returns true when a bridge was built.
     */
    public final boolean onItemPlaced(Level level, Item item, int cell) {
        // Acts only on the level in play with a hero present, because the hero's backpack is
        // searched.
        if (altars.contains(Integer.valueOf(cell)) && item instanceof Weapon && Run.instance.level == level && Run.instance.hero != null) {
            // The offered weapon is consumed; another weapon of the hero is blessed or cursed.
            final Weapon offering = (Weapon) item;
            // The offering's heap is destroyed by an actor scheduled with zero delay rather than
            // right here. It destroys whatever heap is on the altar cell when it acts, then
            // unschedules itself, and this happens even when no weapon is found below.
            Actor.scheduleAfter(new Actor() {

                {
                    priority = 100;
                }

                @Override
                public final boolean act() {
                    Heap h = level.heaps.get(cell);
                    if (h != null) h.destroy();
                    Actor.removeFromTurns(this);
                    return true;
                }
            }, 0f);
            // Every other weapon in the backpack is a candidate; the offering is excluded by
            // identity.
            ArrayList<Weapon> pool = new ArrayList<>();
            for (Item i : Run.instance.hero.belongings.backpack) {
                if (i instanceof Weapon && i != offering) {
                    pool.add((Weapon) i);
                }
            }
            if (pool.isEmpty()) {
                GLog.warning(Messages.get(GateSecrets.class, "altar_nothing"));
                return false;
            }
            Weapon chosen = Random.pickRandom(pool);
            // Even odds: a blessing adds two upgrades, identifies the weapon and clears its curse;
            // otherwise the weapon gets a random curse imbuement and is cursed.
            if (Random.nextInt(2) == 0) {
                chosen.upgrade(2);
                chosen.identify();
                chosen.cursed = false;
                GLog.positive(Messages.get(GateSecrets.class, "altar_blessed", chosen.name()));
            } else {
                chosen.imbue(Weapon.Imbuement.randomCurse());
                chosen.cursed = true;
                GLog.negative(Messages.get(GateSecrets.class, "altar_cursed", chosen.name()));
            }
            CellEmitter.emitCell(cell).burst(Speck.factory(46, false), 8);
            // The altar cell stays in the set, so the altar works again, and the call reports no
            // bridge.
            return false;
        }
        // Unlike the altar branch, this branch does not return, so the same drop also reaches the
        // bridge and switch checks below.
        if (riddles.containsKey(Integer.valueOf(cell))) {
            // The offered item has to match the riddle's keyword; an unknown keyword accepts anything.
            String kind = riddleKinds.get(Integer.valueOf(cell));
            boolean right = true;
            // Matching goes partly by class name: simple names containing "Fire" or "Blaz" count
            // for fire, while heal checks the full class name for "Sungrass".
            if (kind != null) {
                switch(kind) {
                    case "fire":
                        right = item instanceof PotionOfLiquidFlame || item.getClass().getSimpleName().contains("Fire") || item.getClass().getSimpleName().contains("Blaz");
                        break;
                    case "heal":
                        right = item instanceof PotionOfHealing || item instanceof Food || item.getClass().getName().contains("Sungrass");
                        break;
                    case "sharp":
                        right = item instanceof Weapon;
                        break;
                    case "knowledge":
                        right = item instanceof Parchment;
                        break;
                    case "gold":
                        right = item instanceof Gold;
                        break;
                }
            }
            // A wrong item stays on the cell, and the riddle stays open for another try.
            if (!right) {
                if (Run.instance.level == level) GLog.warning(Messages.get(GateSecrets.class, "riddle_wrong"));
            } else {
                // remove returns the wall cell, which is opened; the riddle cell gets the second
                // effect burst.
                openCell(riddles.remove(Integer.valueOf(cell)), cell, level);
                riddleKinds.remove(Integer.valueOf(cell));
            }
        }
        // Only the first group containing the cell is built, because the method returns right
        // after it, so a call builds at most one bridge.
        for (int i = 0; i < bridges.size(); i++) {
            int[] iads = bridges.get(i);
            for (int f : iads) if (f == cell) {
                // remove(i) takes the group out before its cells change, so the group cannot fire
                // again.
                for (int a : bridges.remove(i)) {
                    level.map[a] = 6;
                    if (Run.instance.level == level) {
                        GameScene.updateMap(a);
                        CellEmitter.emitCell(a).burst(Speck.factory(46, false), 2);
                    }
                }
                // updateFlags runs once after all cells change, so the level's flags match the new
                // terrain.
                level.updateFlags();
                // The count rises even off-level, but the boss check only runs on the level in
                // play.
                solvedCount++;
                if (Run.instance.level == level) {
                    Sample.INSTANCE.playDefault(Assets.Sounds.secretSound);
                    GLog.info(Messages.get(GateSecrets.class, "bridge"));
                    spawnSecretBoss(level);
                }
                return true;
            }
        }
        // Reached only when no bridge was built.
        checkLinkedSwitches(level);
        return false;
    }

    /**
     * Searching next to a secret: warns about cracks, digs up buried items,
     * reads inscriptions, mechanisms and seals and opens supply caches.
     */
    public final void searchSecrets(Level level, int cell) {
        // A search gives at most one crack warning, for the first adjacent locked wall or door.
        for (int o : Nav.neighbourOffsets) {
            if (isLocked(o + cell)) {
                GLog.warning(Messages.get(GateSecrets.class, "crack"));
                break;
            }
        }
        // Every buried item within two cells is dug up; iterating over a key copy allows removal
        // inside the loop.
        for (int f : new ArrayList<>(buriedItems.keySet())) {
            if (level.distance(f, cell) <= 2) {
                Item buried = buriedItems.remove(f);
                if (buried == null) continue;
                // Terrain 7 at the dig spot becomes 5; other terrain is left as is.
                if (level.map[f] == 7) level.map[f] = 5;
                GameScene.updateMap(f);
                level.drop(f, buried).drop();
                // Visibility is checked on the level in play, not on the level passed in.
                if (Run.instance.level.visible[f]) CellEmitter.emitCell(f).burst(Speck.factory(109, false), 6);
                GLog.positive(Messages.get(GateSecrets.class, "dug_up"));
                Run.instance.statistics.secretsFound++;
                Badges.incrementCounter(1, "treasures");
            }
        }
        // Inscriptions, mechanisms and seals are checked in that order. The first one within one
        // cell opens a dialog and ends the search, so caches are skipped that time; buried items
        // were already handled above.
        for (int f : new ArrayList<>(inscriptions.keySet())) {
            if (level.distance(f, cell) <= 1) {
                showInscription(level, f, inscriptions.get(f), false);
                return;
            }
        }
        // Mechanisms get their own title, text and verb.
        for (int f : new ArrayList<>(mechanisms.keySet())) {
            if (level.distance(f, cell) > 1) continue;
            // The id selects the message keys: an id X reads mech_title_X, mech_found_X and
            // mech_use_X.
            final String id = mechanisms.get(f);
            final Level lvl = level;
            GameScene.show(new WndOptions(
                    null, Messages.get(GateSecrets.class, "mech_title_" + id),
                    Messages.get(GateSecrets.class, "mech_found_" + id),
                    new String[]{Messages.get(GateSecrets.class, "mech_use_" + id),
                    Messages.get(GateSecrets.class, "insc_leave")}) {
                @Override
                public final void onSelect(int index) {
                    // The first option removes the mechanism and opens its own cell through
                    // openCell.
                    if (index == 0) { mechanisms.remove(f); openCell(f, f, lvl); }
                }
            });
            return;
        }
        for (int f : new ArrayList<>(seals.keySet())) {
            if (level.distance(f, cell) <= 1) {
                showInscription(level, f, seals.get(f), true);
                return;
            }
        }
        // Unlike the dialogs, every adjacent cache is opened in the same search.
        for (int f : new ArrayList<>(caches)) {
            if (level.distance(f, cell) <= 1) {
                caches.remove(f);
                // One random item from one of four equally likely categories; a null result drops
                // nothing.
                Item item = Generator.random((new Generator.Category[]{Generator.Category.SCROLL, Generator.Category.WAND, Generator.Category.POTION, Generator.Category.BRACELET})[Random.nextInt(4)]);
                if (item != null)
                    level.drop(cell, item).drop();
                // Gold grows with depth, e.g. depth 6 gives 20 + 60 = 80. Both drops land on the
                // searching cell, while the burst plays on the cache cell.
                int gold = 20 + Run.instance.depth * 10;
                level.drop(cell, new Gold(gold)).drop();
                CellEmitter.emitCell(f).burst(Speck.factory(64, false), 6);
                // The message key depends on the current biome's key.
                GLog.info(Messages.get(GateSecrets.class, "cache_" + GateBiome.current().key));
                // A supply cache counts as a solved secret too.
                solvedCount++;
                spawnSecretBoss(level);
            }
        }
    }

    /** Turns the cell into an open passage and counts the secret as solved. */
    public final void openCell(int cell, int speck, Level level) {
        // Terrain and flags change whichever level is being played.
        level.map[cell] = 15;
        level.updateFlags();
        // solvedCount always rises. The redraw, sound, statistics and boss check below only happen
        // on the current level with a hero.
        solvedCount++;
        if (Run.instance.level == level && Run.instance.hero != null) {
            GameScene.updateMap(cell);
            CellEmitter.emitCell(cell).burst(Speck.factory(46, false), 8);
            // A smaller second burst marks the cell that triggered the opening, such as a riddle
            // or plate cell.
            if (speck != cell)
                CellEmitter.emitCell(speck).burst(Speck.factory(46, false), 6);
            Sample.INSTANCE.playDefault(Assets.Sounds.secretSound);
            GLog.info(Messages.get(GateSecrets.class, "opened"));
            Run.instance.statistics.secretsFound++;
            GameScene.refresh();
            spawnSecretBoss(level);
        }
    }
}
