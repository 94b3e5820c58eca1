package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Vision;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.standard.Chamber;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.levels.secrets.GateSecrets;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.tiles.CustomTilemap;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.SparseArray;
import at.solmerel.gate.visuals.Layer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

/**
 * A floor: its tile map and the per-cell flags derived from it, the mobs, heaps, blobs, plants and
 * traps on it, its transitions, and what the hero has seen of it. The same flag array often
 * stands under several names; the names of one group share one array.
 */
public abstract class Level extends LevelContents implements Bundlable {

	public enum Feeling {
		NONE,
		CHASM,
		WATER,
		GRASS,
		DARK,
		LARGE,
		TRAPS,
		SECRETS;

		public String title() {
			return Messages.get(Level.class, name().toLowerCase(java.util.Locale.ROOT) + "_title");
		}

		public String desc() {
			return Messages.get(Level.class, name().toLowerCase(java.util.Locale.ROOT) + "_desc");
		}
	}

	public int width;
	public int height;
	public int length;

	public Feeling feeling = Feeling.NONE;
	public int viewDistance = 8;
	public int luckBonus;
	/** A one-shot event the floor holds for the hero's arrival: 0 none. */
	public int mobCount;

	/** The tile of every cell. */
	public int[] map;

	// terrain flags, recomputed from the tiles
	public boolean[] passable;
	public boolean[] solid;
	public boolean[] losBlocking;
	public boolean[] flamable;
	public boolean[] water;
	public boolean[] avoid;
	public boolean[] secret;
	public boolean[] pit;
	/** Cells a large char fits on: inside some open 2x2 square. */
	public boolean[] openSpace;
	/** Reserved cells closed to movement. */
	public boolean[] marked;
	public boolean[] nearWall;
	// flags derived from the terrain flags and what lies on the cells
	public boolean[] spawnable;
	public boolean[] safe;
	public boolean[] covered;
	public boolean[] rubble;
	public boolean[] occupied;
	public boolean[] hasMob;
	public boolean[] trapped;
	public boolean[] maskable;
	public boolean[] walls;
	public boolean[] windCells;
	public boolean[] reachable;

	// light
	public boolean[] lit;
	public boolean[] dark;

	/** What the hero sees now, has seen, and has had mapped. */
	public boolean[] visible;
	public boolean[] visited;
	public boolean[] mapped;

	public boolean[] reachableCache;

	public final SparseArray<Object> decorations = new SparseArray<>();
	public final Features features = new Features();
	public final ArrayList<LevelTransition> transitions = new ArrayList<>();
	public final ArrayList<Item> itemsToSpawn = new ArrayList<>();
	public final ArrayList<Room> placedRooms = new ArrayList<>();
	/** The room holding the entrance stairs, once placed. */
	public Chamber entrance;
	public final GateSecrets secrets = new GateSecrets();
	public final DropRules dropRules = new DropRules();

	/** The floor's two colours: its ground and its walls, also the tints of its particles. */
	public int color1 = 17408;
	public int color2 = 8965188;
	public int baseTile = 5;

	public Layer visuals;

	/** Cells that hold a feature object, and the mural codes painted on walls. */
	public static class Features extends SparseArray<Object> {
		public final HashMap<Integer, Integer> murals = new HashMap<>();
		public final java.util.HashSet<Integer> vaultCells = new java.util.HashSet<>();
		public final java.util.HashSet<Integer> ambushCells = new java.util.HashSet<>();
	}

	/** Whether an item dropped onto a cell of a floor leaves the run there instead of falling on. */
	public static class DropRules {
		public final boolean allowsDrop(Level level, Item item, int cell) {
			// Below the last floor or outside the main branch there is no floor to fall to.
			return Run.instance.branch != 0 || Run.instance.depth >= Gate.maxFloor();
		}
	}

	// ----------------------------------------------------------------------------------------
	// size and coordinates

	public void setSize(int w, int h) {
		width = w;
		height = h;
		length = w * h;

		map = new int[length];

		passable = new boolean[length];
		solid = new boolean[length];
		losBlocking = new boolean[length];
		flamable = new boolean[length];
		water = new boolean[length];
		avoid = new boolean[length];
		secret = new boolean[length];
		pit = new boolean[length];
		openSpace = new boolean[length];
		marked = new boolean[length];
		nearWall = new boolean[length];
		spawnable = new boolean[length];
		safe = new boolean[length];
		covered = new boolean[length];
		rubble = new boolean[length];
		occupied = new boolean[length];
		hasMob = new boolean[length];
		trapped = new boolean[length];
		maskable = new boolean[length];
		walls = new boolean[length];
		windCells = new boolean[length];
		reachable = new boolean[length];

		lit = new boolean[length];
		dark = new boolean[length];

		visible = new boolean[length];
		visited = new boolean[length];
		mapped = new boolean[length];
		reachableCache = null;

		customTiles.width = customTileSet.width = w;
		Nav.prepare(w, h);
	}

	public final int indexOf(int x, int y) {
		return x + y * width;
	}

	public final int indexOf(Point p) {
		return p.x + p.y * width;
	}


	public final Point cellToPoint(int cell) {
		return new Point(cell % width, cell / width);
	}


	public final int distance(int a, int b) {
		int ax = a % width, ay = a / width;
		int bx = b % width, by = b / width;
		return Math.max(Math.abs(ax - bx), Math.abs(ay - by));
	}

	public final float euclidDistance(int a, int b) {
		int dx = a % width - b % width;
		int dy = a / width - b / width;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public final boolean adjacent(int a, int b) {
		return distance(a, b) == 1;
	}

	
	/** Whether a straight line from a to b passes no sight-blocking cell between them. */
	public final boolean hasLineOfSight(int a, int b) {
		int x0 = a % width, y0 = a / width;
		int x1 = b % width, y1 = b / width;
		int dx = Math.abs(x1 - x0), dy = Math.abs(y1 - y0);
		int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1;
		int err = dx - dy;
		int x = x0, y = y0;
		while (x != x1 || y != y1) {
			int e2 = 2 * err;
			if (e2 > -dy) { err -= dy; x += sx; }
			if (e2 < dx) { err += dx; y += sy; }
			if ((x != x1 || y != y1) && losBlocking[x + y * width]) return false;
		}
		return true;
	}


	/** Whether two cells are joined by passable cells. */
	public final boolean sameZone(int a, int b) {
		if (a < 0 || b < 0 || a >= length || b >= length) return false;
		boolean[] reach = floodFrom(a, passable);
		return reach[b];
	}

	public final boolean[] floodFrom(int from, boolean[] through) {
		boolean[] reached = new boolean[length];
		ArrayList<Integer> queue = new ArrayList<>();
		reached[from] = true;
		queue.add(from);
		for (int q = 0; q < queue.size(); q++) {
			int c = queue.get(q);
			for (int n : Nav.neighbourOffsets) {
				int m = c + n;
				if (m < 0 || m >= length || reached[m] || !through[m]) continue;
				if (Math.abs(m % width - c % width) > 1) continue;
				reached[m] = true;
				queue.add(m);
			}
		}
		return reached;
	}

	// ----------------------------------------------------------------------------------------
	// tiles and flags

	public static void set(int cell, int tile) {
		set(cell, tile, Run.instance.level);
	}

	public static void set(int cell, int tile, Level level) {
		level.map[cell] = tile;
		// a cell that stops being a trap tile loses its trap flag
		if (tile != 36 && tile != 37 && level.traps.get(cell) == null) level.trapped[cell] = false;
		level.updateCell(cell);
	}



	/** Recomputes one cell's flags from its tile. */
	public final void updateCell(int cell) {
		FlagMap.updateFlags(this, cell);
		deriveFlags(cell);
		for (Blob b : blobValues()) b.updateSolidMap(this);
	}

	/** Recomputes every flag from the tiles. */
	public void updateFlags() {
		FlagMap.refreshFlags(this);
		for (int i = 0; i < length; i++) deriveFlags(i);
		reachableCache = null;
		System.arraycopy(reachableCells(), 0, reachable, 0, length);
	}


	private void deriveFlags(int i) {
		int t = map[i];
		covered[i] = t == 11 || t == 12;
		rubble[i] = t == 34;
		safe[i] = !avoid[i];
		spawnable[i] = passable[i] && !avoid[i] && !pit[i] && !secret[i];
		maskable[i] = solid[i];
		walls[i] = solid[i] && !passable[i];
		trapped[i] = traps.get(i) != null;
		occupied[i] = heaps.get(i) != null || traps.get(i) != null || plants.get(i) != null;
		hasMob[i] = mobs.mobAt(i) != null;
		dark[i] = feeling == Feeling.DARK && !lit[i];
	}

	@SuppressWarnings("unchecked")
	private Collection<Blob> blobValues() {
		return new ArrayList<Blob>(blobs.values());
	}

	public static boolean isSolidTile(int tile) {
		return Terrain.isSolid(tile);
	}

	/** Stairs tiles are the gates between floors. */
	public static boolean isGate(int tile) {
		return Terrain.isStairs(tile);
	}

	/** The cells holding a tile. */
	public final int[] randomCells(int tile) {
		int n = 0;
		for (int i = 0; i < length; i++) if (map[i] == tile) n++;
		int[] out = new int[n];
		n = 0;
		for (int i = 0; i < length; i++) if (map[i] == tile) out[n++] = i;
		return out;
	}

	// ----------------------------------------------------------------------------------------
	// the floor's kind, asked by painters and rooms of the current floor

	public static boolean isSpecialFloor() {
		Level l = Run.instance.level;
		return l != null && !(l instanceof RegularLevel);
	}

	public static boolean isSpecialLevel() {
		return Run.instance.branch != 0;
	}

	public static boolean altTerrain() {
		return GateBiome.current().isVolcano();
	}

	public static boolean isRestricted() {
		return Run.instance.branch != 0 || Gate.isCheckpointFloor(Run.instance.depth);
	}

	public static boolean isDeepDungeon() {
		return Run.instance.depth > Gate.biomeLength() * 3;
	}

	// ----------------------------------------------------------------------------------------
	// building

	/** Builds this floor in full: the layout attempts, flags and contents. */
	public final void create() {
		Groundwork.build(this);
		// the derived flags (spawnable cells, occupied cells...) are read while stocking
		updateFlags();
		// while the floor is stocked, the rooms take the walkable cells as explored (Chamber.isSafeCell,
		// EntranceRoom.findFreeCell); the hero then starts with nothing seen
		visited = walkableMask();
		decorate();
		createMobs();
		createItems();
		afterBuild();
		visited = new boolean[length];
		updateFlags();
	}

	/** Dresses the built floor before it is stocked. */
	public void decorate() {
	}

	/** Places the items still waiting for a cell once the floor is stocked. */
	public void afterBuild() {
		for (Item item : new ArrayList<>(itemsToSpawn)) {
			int cell = randomDropCell(item);
			if (cell == -1) break;
			drop(cell, item);
			itemsToSpawn.remove(item);
		}
	}

	/** What a floor has waiting for the hero's return to it; nothing on most floors. */
	public void scheduleRealmReturn() {
	}

	/** The image drawn under the floor's tiles (its water). */
	public String getAmbientAsset() {
		return getTexture();
	}

	/** One attempt at the layout; false when it failed. */
	public abstract boolean build();

	/** Runs once after a successful attempt, before the flags are computed. */
	public void prepare() {
		if (map == null) return;
		for (LevelTransition t : transitions) t.width = width;
	}

	/** Undoes a failed attempt. */
	public void clearLevel() {
		mobs.clear();
		heaps.values.clear();
		plants.values.clear();
		traps.values.clear();
		decorations.values.clear();
		features.values.clear();
		features.murals.clear();
		blobs.clear();
		customTiles.clear();
		customTileSet.clear();
		transitions.clear();
	}

	/** A last, plainer attempt when every regular one failed. */
	public boolean tryEmergency() {
		return build();
	}

	/** Whether every entrance reaches every exit through cells a route may take. */
	public boolean checkExitRoutes() {
		int from = entrance();
		int to = exit();
		if (from <= 0 || to <= 0) return true;
		if (this instanceof RegularLevel) {
			return ExitRoute.ensureConnected((RegularLevel) this, from, to, featureCells());
		}
		return ExitRoute.floodReachable(this, from, featureCells())[to];
	}

	/** Cells a route between the stairs must not pass. */
	public boolean[] featureCells() {
		boolean[] out = new boolean[length];
		for (int i = 0; i < length; i++) {
			out[i] = Terrain.isChasmEdge(map[i]) && !passable[i];
		}
		return out;
	}

	public void createMobs() {
	}

	public void createItems() {
	}

	public void spawnMobs() {
		createMobs();
	}

	public Mob createMob() {
		return null;
	}


	public int mobCount() {
		return 0;
	}

	// ----------------------------------------------------------------------------------------
	// entrance and exit

	public final LevelTransition getTransition(LevelTransition.Type type) {
		for (LevelTransition t : transitions) {
			if (t.type == type) return t;
		}
		// an entrance may be a branch entrance or the way up to the surface, an exit a branch exit
		if (type == LevelTransition.Type.REGULAR_ENTRANCE) {
			LevelTransition t = getTransition(LevelTransition.Type.BRANCH_ENTRANCE, true);
			return t != null ? t : getTransition(LevelTransition.Type.SURFACE, true);
		}
		if (type == LevelTransition.Type.REGULAR_EXIT) return getTransition(LevelTransition.Type.BRANCH_EXIT, true);
		return null;
	}

	private LevelTransition getTransition(LevelTransition.Type type, boolean exact) {
		for (LevelTransition t : transitions) {
			if (t.type == type) return t;
		}
		return null;
	}


	public final LevelTransition getTransition(int cell) {
		for (LevelTransition t : transitions) {
			if (t.contains(cell)) return t;
		}
		return null;
	}


	public final LevelTransition getEntrance() {
		return getTransition(LevelTransition.Type.REGULAR_ENTRANCE);
	}

	public final int entrance() {
		LevelTransition t = getEntrance();
		return t == null ? -1 : t.centerCell();
	}


	public final int exit() {
		LevelTransition t = getTransition(LevelTransition.Type.REGULAR_EXIT);
		return t == null ? -1 : t.centerCell();
	}


	public boolean canTransition(Hero hero, LevelTransition transition) {
		return true;
	}

	/** Takes the hero through the transition when it lets him: exits lead down, entrances up. */
	public boolean activateTransition(Hero hero, LevelTransition transition) {
		if (!canTransition(hero, transition)) return false;
		// the surface exit is handled by canTransition itself (the run ends there)
		if (transition.type == LevelTransition.Type.SURFACE) return true;
		beforeTransition();
		InterlevelScene.transition = transition;
		InterlevelScene.trip = transition.type == LevelTransition.Type.REGULAR_EXIT
				|| transition.type == LevelTransition.Type.BRANCH_EXIT
				? InterlevelScene.Trip.DESCEND : InterlevelScene.Trip.ASCEND;
		Game.requestScene(InterlevelScene.class, null);
		return true;
	}

	/** Before the hero leaves the floor: the allies going along leave it with the hero. */
	public static void beforeTransition() {
		Level l = Run.instance.level;
		if (l == null || Run.instance.hero == null) return;
		Mob.retireToRetinue(l);
	}

	/** Runs when the hero arrives: places the blobs' actors and marks the stairs seen. */
	public void afterEnter() {
		for (Blob b : blobValues()) Actor.scheduleNow(b);
		LevelTransition t = getEntrance();
		if (t != null) visited[t.centerCell()] = true;
		scheduleRealmReturn();
	}

	// ----------------------------------------------------------------------------------------
	// cells for things

	/** A random passable, unoccupied cell away from the hero's view, or -1. */
	public final int randomRespawnCell() {
		return randomRespawnCell(null);
	}

	public int randomRespawnCell(Char ch) {
		for (int i = 0; i < 100; i++) {
			int c = Random.nextInt(length);
			if (isFreeCell(c, ch) && !visible[c] && c != entrance() && c != exit()) return c;
		}
		return -1;
	}


	/** A random free cell the char may stand on, or -1. */
	public int findFreeCell(Char ch) {
		ArrayList<Integer> cells = new ArrayList<>();
		for (int i = 0; i < length; i++) {
			if (isFreeCell(i, ch) && i != entrance() && i != exit()) cells.add(i);
		}
		return cells.isEmpty() ? -1 : Random.pickRandom(cells);
	}

	private boolean isFreeCell(int c, Char ch) {
		if (!passable[c] || avoid[c] || solid[c]) return false;
		if (Turns.occupancy.getAt(c) != null) return false;
		if (ch != null && Char.hasProperty(ch, Char.Property.LARGE) && !openSpace[c]) return false;
		return true;
	}

	/** A random cell a wandering mob may head for. */
	public int randomDestination(Char ch) {
		for (int i = 0; i < 100; i++) {
			int c = Random.nextInt(length);
			if (passable[c] && !avoid[c]) return c;
		}
		return ch == null ? 0 : ch.pos;
	}

	public int findTeleportCell() {
		return findFreeCell(null);
	}

	public int randomCell(Object item) {
		return randomDropCell(item);
	}

	/** A random cell an item may be dropped on, or -1. */
	public int randomDropCell(Object item) {
		for (int i = 0; i < 100; i++) {
			int c = Random.nextInt(length);
			if (passable[c] && !solid[c] && !avoid[c] && !pit[c] && heaps.get(c) == null
					&& traps.get(c) == null && c != entrance() && c != exit()) return c;
		}
		return -1;
	}

	public final boolean[] reachableMask() {
		boolean[] through = new boolean[length];
		for (int i = 0; i < length; i++) through[i] = passable[i] || avoid[i];
		int from = entrance();
		if (from < 0) return through;
		return floodFrom(from, through);
	}

	public final boolean[] reachableCells() {
		if (reachableCache == null || reachableCache.length != length) reachableCache = reachableMask();
		return reachableCache;
	}

	public final boolean[] walkableMask() {
		boolean[] reach = reachableMask();
		boolean[] out = new boolean[length];
		for (int i = 0; i < length; i++) out[i] = reach[i] && passable[i] && !avoid[i];
		return out;
	}



	// ----------------------------------------------------------------------------------------
	// mobs, heaps, plants, traps

	public void addMob(Mob mob) {
		mobs.add(mob);
		if (Run.instance.level == this) {
			Actor.scheduleNow(mob);
			GameScene.addMob(mob);
		}
	}

	public final void removeActor(Char ch) {
		if (ch instanceof Mob) mobs.remove(ch);
		Actor.removeFromTurns(ch);
	}

	public final void addItem(Item item) {
		itemsToSpawn.add(item);
	}

	public final void addItemToSpawn(Item item) { addItem(item); }

	/** Takes the item waiting to be placed that a prize room gets: the first one not unique, or null. */
	public final Item findPrizeItem() {
		Item prize = null;
		for (Item i : itemsToSpawn) {
			if (!i.unique) {
				prize = i;
				break;
			}
		}
		if (prize == null && !itemsToSpawn.isEmpty()) prize = itemsToSpawn.get(0);
		if (prize != null) itemsToSpawn.remove(prize);
		return prize;
	}

	public Heap drop(int cell, Item item) {
		return ItemDrop.dropItemAt(this, item, cell);
	}


	public Plant placeSeed(Plant.Seed seed, int cell) {
		int t = map[cell];
		if (t == 11 || t == 12) set(cell, 10, this);
		Plant plant = seed.getPlant();
		plant.pos = cell;
		Plant old = plants.get(cell);
		if (old != null) {
			// a plant on the current floor withers where it is seen; one still being built is just replaced
			if (Run.instance.level == this) old.wither();
			else plants.removeAt(cell);
		}
		plants.put(cell, plant);
		if (Run.instance.level == this) GameScene.plantSeed(cell);
		return plant;
	}


	public Trap placeTrap(Trap trap, int cell) {
		trap.pos = cell;
		traps.put(cell, trap);
		trapped[cell] = true;
		if (map[cell] != 36 && map[cell] != 37) set(cell, trap.visible ? 36 : 37, this);
		return trap;
	}


	public final void clearTrapAt(int cell) {
		Trap t = traps.get(cell);
		traps.removeAt(cell);
		trapped[cell] = false;
		if (t != null && (map[cell] == 36 || map[cell] == 37)) set(cell, 5, this);
		if (Run.instance.level == this) GameScene.updateMap(cell);
	}

	public final void triggerTrap(int cell) {
		Trap t = traps.get(cell);
		if (t != null) t.trigger();
	}

	/** Something arrives on the cell: its terrain, trap and plant act. */
	public final void pressCell(int cell) {
		Footfall.triggerCell(this, cell, true);
	}

	public final void occupyCell(Char ch) {
		if (ch == null || ch.pos < 0 || ch.pos >= length) return;
		if (!ch.flying) {
			pressCell(ch.pos);
		}
	}


	/** Moves a char standing on a cell it may not occupy onto the nearest free neighbour. */
	public final void repositionChar(Char ch) {
		if (passable[ch.pos] && !solid[ch.pos]) return;
		for (int n : Nav.neighbourOffsets) {
			int c = ch.pos + n;
			if (c >= 0 && c < length && passable[c] && !solid[c] && Turns.occupancy.getAt(c) == null) {
				ch.placeAt(c);
				if (ch.sprite != null) ch.sprite.place(c);
				return;
			}
		}
	}

	public final void refreshHero(Hero hero) {
		repositionChar(hero);
		updateFieldOfView(hero, hero.fieldOfView);
	}

	/** Burns away what fire destroys on a cell. */
	public final void destroy(int cell) {
		int t = map[cell];
		// burnt doors, grass and barricades leave bare floor
		if (t == 15 || t == 16 || t == 10 || t == 11 || t == 12 || flamable[cell]) set(cell, 5, this);
		Plant p = plants.get(cell);
		if (p != null) p.wither();
		if (Run.instance.level == this) GameScene.updateMap(cell);
	}

	/** Whether a cell is rock a pickaxe breaks: a wall a route may be dug through, off the map's edge. */
	public final boolean isRock(int cell) {
		if (cell < 0 || cell >= length) return false;
		int x = cell % width, y = cell / width;
		if (x == 0 || y == 0 || x == width - 1 || y == height - 1) return false;
		switch (map[cell]) {
			case 0: case 3: case 23: case 29: case 30: case 31: case 32: case 33:
				return true;
			case 1:
				// a lock set in the rock holds
				return !secrets.locks.contains(cell);
			default:
				return false;
		}
	}

	/** Breaks the rock of a cell into floor. */
	public final void mine(int cell) {
		set(cell, 5, this);
		if (Run.instance.level == this) GameScene.updateMap(cell);
	}

	/** Water spreads onto a cell; with {@code drain} it dries up instead. */
	public final void flood(int cell, boolean drain) {
		if (solid[cell]) return;
		set(cell, drain ? 5 : 13, this);
		if (Run.instance.level == this) GameScene.updateMap(cell);
	}

	/** Reveals a secret cell: a hidden trap or door shows. */
	public final void discover(int cell) {
		int t = map[cell];
		if (t == 37) {
			Trap tr = traps.get(cell);
			if (tr != null) tr.reveal();
			set(cell, 36, this);
		} else if (t == 2) {
			set(cell, 15, this);
		}
		if (Run.instance.level == this) GameScene.updateMap(cell);
	}

	public final void reveal(int cell) {
		discover(cell);
		mapped[cell] = true;
	}

	public final void markInspected(int cell) {
		visited[cell] = true;
	}

	public final void refreshCell(int cell) {
		if (Run.instance.level == this) GameScene.updateMap(cell);
	}

	/** The GateCreature standing on a cell of the current floor, or null. */
	public static GateCreature featureAt(int cell) {
		Mob m = Run.instance.level.mobs.mobAt(cell);
		return m instanceof GateCreature ? (GateCreature) m : null;
	}

	// ----------------------------------------------------------------------------------------
	// vision

	/** Fills fov with what the char sees from where it stands. */
	public void updateFieldOfView(Char c, boolean[] fov) {
		if (fov == null || fov.length != length) {
			boolean own = fov == c.fieldOfView;
			fov = new boolean[length];
			if (own) c.fieldOfView = fov;
		}
		int range = c.viewDistance;
		Vision.width = width;
		Vision.height = height;
		Vision.computeFov(c.pos % width, c.pos / width, fov, losBlocking, range);
		if (c instanceof Hero) {
			Sight.markVisibleMobs(this, c, fov);
			System.arraycopy(fov, 0, visible, 0, length);
			for (int i = 0; i < length; i++) if (fov[i]) visited[i] = true;
		}
	}


	/** Weight of a cell seen from another: nearer cells weigh less. */
	public final int weightOf(int from, int cell) {
		return distance(from, cell) * 10 + (passable[cell] ? 0 : 5);
	}

	// ----------------------------------------------------------------------------------------
	// texts

	public String tileName(int tile) {
		switch (tile) {
			case 13: return Messages.get(Level.class, "water_name");
			case 10: case 11: case 12: return Messages.get(Level.class, "grass_name");
			case 14: return Messages.get(Level.class, "chasm_name");
			case 15: case 16: return Messages.get(Level.class, "door_name");
			case 20: case 21: return Messages.get(Level.class, "entrance_name");
			case 22: return Messages.get(Level.class, "exit_name");
			default:
				return isSolidTile(tile) ? Messages.get(Level.class, "wall_name") : Messages.get(Level.class, "floor_name");
		}
	}

	public String tileDesc(int tile) {
		switch (tile) {
			case 13: return Messages.get(Level.class, "water_desc");
			case 10: case 11: case 12: return Messages.get(Level.class, "grass_desc");
			case 14: return Messages.get(Level.class, "chasm_desc");
			case 15: case 16: return Messages.get(Level.class, "door_desc");
			case 20: case 21: return Messages.get(Level.class, "entrance_desc");
			case 22: return Messages.get(Level.class, "exit_desc");
			default: return "";
		}
	}


	/** The name of what stands on a cell: a custom tile, a portal, or null. */
	public String cellName(int cell) {
		CustomTilemap t = TileTexts.findTilemapAt(this, cell);
		if (t != null) {
			String n = t.name(cell % width - t.tileX, cell / width - t.tileY);
			if (n != null) return n;
		}
		String p = TileTexts.getPortalText(this, cell, false);
		if (p != null) return p;
		return TileTexts.getExitText(this, map[cell], false);
	}

	public String cellDesc(int cell) {
		CustomTilemap t = TileTexts.findTilemapAt(this, cell);
		if (t != null) {
			String d = t.desc(cell % width - t.tileX, cell / width - t.tileY);
			if (d != null) return d;
		}
		String p = TileTexts.getPortalText(this, cell, true);
		if (p != null) return p;
		return TileTexts.getExitText(this, map[cell], true);
	}


	/** A floor's own text for its stairs; null leaves the biome's text. */
	public String customText(boolean entrance, boolean desc) {
		return null;
	}

	public at.solmerel.gate.ui.Dialog customDialog(int cell) {
		return null;
	}

	/** The floor's tile image. */
	public String getSceneryAsset() {
		return levelName();
	}


	public String levelName() {
		return getChapterName();
	}

	public String getChapterName() {
		return Assets.Scenery.tilesChapter1Image;
	}

	public String getTileset() {
		return Assets.Scenery.waterImage;
	}

	public String getTexture() {
		return getTileset();
	}

	/** The scene's visuals of this floor: the layer the floor's own effects are added to. */
	public Layer createVisuals() {
		visuals = new Layer();
		return visuals;
	}


	// ----------------------------------------------------------------------------------------
	// storing and restoring

	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	private static final String MAP = "map";
	private static final String VISITED = "visited";
	private static final String MAPPED = "mapped";
	private static final String TRANSITIONS = "transitions";
	private static final String MOBS = "mobs";
	private static final String HEAPS = "heaps";
	private static final String PLANTS = "plants";
	private static final String TRAPS = "traps";
	private static final String BLOBS = "blobs";
	private static final String TILES = "custom_tiles";
	private static final String FEELING = "feeling";
	private static final String VIEW = "view_distance";
	private static final String MOB_COUNT = "mob_count";
	private static final String SECRETS = "secrets";

	@Override
	public void storeInBundle(Bundle bundle) {
		bundle.putAt(width, WIDTH);
		bundle.putAt(height, HEIGHT);
		bundle.putInts(MAP, map);
		bundle.putBooleans(VISITED, visited);
		bundle.putBooleans(MAPPED, mapped);
		bundle.putBundlables(TRANSITIONS, transitions);
		bundle.putBundlables(MOBS, new ArrayList<Bundlable>(mobs));
		bundle.putBundlables(HEAPS, (Collection) heaps.valueList());
		bundle.putBundlables(PLANTS, (Collection) plants.valueList());
		bundle.putBundlables(TRAPS, (Collection) traps.valueList());
		bundle.putBundlables(BLOBS, (Collection) blobValues());
		bundle.putBundlables(TILES, customTiles);
		bundle.putEnum(FEELING, feeling);
		bundle.putAt(viewDistance, VIEW);
		bundle.putAt(mobCount, MOB_COUNT);
		Bundle secretsBundle = new Bundle();
		secrets.storeInBundle(secretsBundle);
		bundle.putBundle(SECRETS, secretsBundle);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		setSize(bundle.getInt(WIDTH), bundle.getInt(HEIGHT));
		int[] m = bundle.getInts(MAP);
		System.arraycopy(m, 0, map, 0, Math.min(m.length, length));
		boolean[] v = bundle.getBooleans(VISITED);
		if (v != null) System.arraycopy(v, 0, visited, 0, Math.min(v.length, length));
		v = bundle.getBooleans(MAPPED);
		if (v != null) System.arraycopy(v, 0, mapped, 0, Math.min(v.length, length));

		clearLevel();
		for (Bundlable b : bundle.getBundlables(TRANSITIONS)) transitions.add((LevelTransition) b);
		for (Bundlable b : bundle.getBundlables(HEAPS)) {
			Heap h = (Heap) b;
			heaps.put(h.pos, h);
		}
		for (Bundlable b : bundle.getBundlables(PLANTS)) {
			Plant p = (Plant) b;
			plants.put(p.pos, p);
		}
		for (Bundlable b : bundle.getBundlables(TRAPS)) {
			Trap t = (Trap) b;
			traps.put(t.pos, t);
		}
		for (Bundlable b : bundle.getBundlables(BLOBS)) {
			Blob blob = (Blob) b;
			blobs.put(blob.getClass(), blob);
		}
		for (Bundlable b : bundle.getBundlables(TILES)) customTiles.add((CustomTilemap) b);
		for (Bundlable b : bundle.getBundlables(MOBS)) {
			Mob mob = (Mob) b;
			if (mob != null) mobs.add(mob);
		}
		feeling = bundle.getEnum(FEELING, Feeling.class, Feeling.NONE);
		if (bundle.containsKey(VIEW)) viewDistance = bundle.getInt(VIEW);
		if (bundle.containsKey(MOB_COUNT)) mobCount = bundle.getInt(MOB_COUNT);
		if (bundle.containsKey(SECRETS)) secrets.restoreFromBundle(bundle.getBundle(SECRETS));

		updateFlags();
	}

	/** Drops what no save outlives. */
	public static void resetCache() {
		Level l = Run.instance == null ? null : Run.instance.level;
		if (l != null) l.reachableCache = null;
	}
}
