package at.solmerel.gate.levels;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.worlds.World;
import at.solmerel.gate.levels.layout.FloorLayout;
import at.solmerel.gate.levels.layout.LayoutParams;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.secret.HiddenRoom;
import at.solmerel.gate.levels.rooms.special.FeatureRoom;
import at.solmerel.gate.levels.rooms.standard.Chamber;
import at.solmerel.gate.levels.rooms.standard.EntranceRoom;
import at.solmerel.gate.levels.rooms.standard.ExitRoom;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.quests.GateQuests;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A floor built from rooms: a list of rooms is chosen, a layout places and joins them, a painter
 * paints them, then the floor is stocked with mobs and items.
 */
public abstract class RegularLevel extends Level {

	public ArrayList<Room> rooms = new ArrayList<>();
	public Room exitRoom;

	public final ArrayList<Room> specialRooms = new ArrayList<>();
	public final ArrayList<Room> altars = new ArrayList<>();
	public final Lake lake = new Lake();
	public final Markers markers = new Markers();

	/** Set while a statue or a lectern is still owed to this floor; cleared once placed. */
	public Object pendingStatue;
	public Object lecternSlot;

	private boolean feelingRolled = false;

	/** The cells of the floor's frozen lake. */
	public static class Lake {
		public final HashSet<Integer> cells = new HashSet<>();
	}

	/** Labels written beside cells, such as the name of a hidden mechanism's door. */
	public static class Markers {
		public final HashMap<Integer, String> labels = new HashMap<>();
	}

	@Override
	public boolean build() {
		if (!feelingRolled) {
			feelingRolled = true;
			Provisions.rollFeeling(this);
			if (Random.nextInt(4) == 0) lecternSlot = Boolean.TRUE;
			if (GateBiome.current().world.getSlimeKind() == World.SlimeKind.SAND) pendingStatue = Boolean.TRUE;
		}

		rooms = new ArrayList<>();
		specialRooms.clear();
		altars.clear();
		placedRooms.clear();
		entrance = null;

		ArrayList<Room> list = buildRoomList();
		FloorLayout layout = createLayout();
		ArrayList placed = layout.generate(list);
		if (placed == null) return false;
		for (Object o : placed) rooms.add((Room) o);

		Painter painter = createPainter();
		return painter.paintLevel(this, rooms);
	}

	/** The rooms of this floor: entrance, exit, standard, special and secret rooms. */
	public ArrayList buildRoomList() {
		ArrayList<Room> list = new ArrayList<>();
		list.add(EntranceRoom.createEntranceChamber());
		Chamber exit = ExitRoom.createExitChamber();
		exitRoom = exit;
		list.add(exit);

		int standards = roomTarget(false);
		if (feeling == Feeling.LARGE) standards = (int) Math.ceil(standards * 1.5f);
		for (int i = 0; i < standards; i++) {
			Chamber c;
			do {
				c = Chamber.randomChamber();
			} while (!c.rollSize(0, 2));
			list.add(c);
		}

		int specials = baseRoomBonus(false);
		FeatureRoom.prepareRoster();
		for (int i = 0; i < specials; i++) {
			FeatureRoom r = FeatureRoom.pickNext();
			if (r != null) list.add(r);
		}

		int secrets = HiddenRoom.secretsForFloor(Run.instance.depth);
		if (feeling == Feeling.SECRETS) secrets++;
		for (int i = 0; i < secrets; i++) {
			list.add(HiddenRoom.createRoom());
		}
		return list;
	}

	/** Standard rooms on this floor. */
	public int roomTarget(boolean shop) {
		return 4 + Random.nextInt(3) + Math.min(4, Run.instance.depth / 5);
	}

	/** Special rooms on this floor. */
	public int baseRoomBonus(boolean shop) {
		return 1 + (Random.nextInt(3) == 0 ? 1 : 0);
	}

	/** A layout in one of the world's layout styles. */
	public FloorLayout createLayout() {
		World world = GateBiome.current().world;
		World.LayoutOdds[] odds = world.getLayoutOdds();
		LayoutStyle style = LayoutStyle.values()[0];
		if (odds != null && odds.length > 0) {
			float[] w = new float[odds.length];
			for (int i = 0; i < odds.length; i++) w[i] = odds[i].weight;
			int k = Random.weightedIndex(w);
			style = odds[Math.max(0, k)].style;
		}
		LayoutParams params = LayoutParams.forStyle(style, Run.instance.depth);
		world.tweakLayout(params);
		return new FloorLayout(params);
	}

	public abstract Painter createPainter();

	/** Traps on this floor; a trap floor has twice as many. */
	public int nTraps() {
		int n = Random.nextIntRange(1, 3 + Run.instance.depth / 3);
		return feeling == Feeling.TRAPS ? n * 2 : n;
	}

	@Override
	public int mobCount() {
		return baseMobCount();
	}

	/** How many mobs the floor is stocked with. */
	public int computeMobTarget() {
		// not through mobCount(): a floor scaling both (DoubleGateLevel) would scale twice
		return baseMobCount();
	}

	private int baseMobCount() {
		int n = 3 + Run.instance.depth % 5 + Random.nextInt(3);
		return feeling == Feeling.LARGE ? (int) Math.ceil(n * 1.33f) : n;
	}

	@Override
	public Mob createMob() {
		ArrayList spawns = GateBiome.current().spawnList(Run.instance.depth);
		if (spawns.isEmpty()) return null;
		Object pick = spawns.get(Random.nextInt(spawns.size()));
		return pick instanceof Class ? (Mob) Reflection.newInstance((Class) pick) : (Mob) pick;
	}

	@Override
	public void createMobs() {
		spawnMonsters();
		// the run's bounty target waits on the bounty floor
		if (GateQuests.isQuestAvailable() && Run.instance.branch == 0 && !Run.instance.quests.bountyDone
				&& !Run.instance.hunt.escaped && Run.instance.depth == Run.instance.quests.bountyFloor) {
			placeBounty();
		}
	}

	/** The bounty target, the posted Wanted rogue when the run follows one, in a room other than the entrance. */
	public final void placeBounty() {
		GateCreature target = (GateCreature) Reflection.newInstance(GateQuests.bountyTarget());
		if (target == null) return;
		target.makeBounty();
		if (Wanted.getCurrentNotice() != null) {
			target.wantedId = Run.instance.hunt.noticeId;
			target.wantedName = Run.instance.hunt.name;
		}
		Population population = new Population(this);
		ArrayList<Room> pool = population.listRooms(true, false);
		pool.remove(entrance);
		for (int tries = 0; tries < 10 && !pool.isEmpty(); tries++) {
			if (population.placeMob(target, pool.get(Random.nextInt(pool.size())))) return;
		}
	}

	/** Places the floor's mobs in its rooms, none in the entrance room. */
	public void spawnMonsters() {
		Population population = new Population(this);
		ArrayList<Room> pool = population.listRooms(true, false);
		pool.remove(entrance);
		if (pool.isEmpty()) return;
		int target = computeMobTarget();
		for (int i = 0; i < target; i++) {
			Mob mob = createMob();
			if (mob == null) return;
			for (int tries = 0; tries < 5; tries++) {
				Room room = pool.get(Random.nextInt(pool.size()));
				if (population.placeMob(mob, room)) break;
			}
		}
	}

	@Override
	public void createItems() {
		Provisions.addSupplies(this);
		Furnishing furnishing = new Furnishing(this);

		int extra = 3 + Random.nextInt(3);
		if (feeling == Feeling.LARGE) extra += 2;
		for (int i = 0; i < extra; i++) {
			Item item = Generator.random();
			if (item == null) continue;
			int cell = furnishing.pickEmptyCell();
			if (cell == -1) break;
			furnishing.dropItemNear(item, cell, Random.nextInt(10) == 0 ? Heap.Type.CHEST : Heap.Type.HEAP);
		}

		for (Item item : new ArrayList<>(itemsToSpawn)) {
			int cell = furnishing.pickEmptyCell();
			if (cell == -1) break;
			furnishing.dropItemNear(item, cell, Heap.Type.HEAP);
			itemsToSpawn.remove(item);
		}

		EntranceRoom.placeEntranceItems(this);
		int grave = furnishing.pickEmptyCell();
		if (grave != -1) furnishing.placeFallenHunter(grave);
		if (lecternSlot != null) Lectern.placeLectern(this);
		if (pendingStatue != null) StoneSlimeStatue.placeStatue(this);
		if (Random.nextInt(50) == 0) DeveloperGrave.placeGrave(this);
	}

	// ----------------------------------------------------------------------------------------
	// rooms

	public final ArrayList<Room> copyRooms() {
		return new ArrayList<>(rooms);
	}

	/** The room a cell lies in, or null. */
	public final Room roomAt(int cell) {
		Point p = cellToPoint(cell);
		for (Room r : rooms) {
			if (p.x >= r.left && p.x <= r.right && p.y >= r.top && p.y <= r.bottom) return r;
		}
		return null;
	}

	/** The chambers of the floor; with {@code traversable} only those a mob may walk through. */
	public final ArrayList collectChambers(boolean traversable) {
		ArrayList<Room> out = new ArrayList<>();
		for (Room r : rooms) {
			if (r instanceof Chamber && (!traversable || !r.isSpecial() || r == exitRoom)) out.add(r);
			else if (!traversable && r != null) out.add(r);
		}
		return out;
	}

	/** A random free inner cell of a random room of the given kind, or -1. */
	public final int findChamberCell(Class<? extends Room> kind) {
		ArrayList<Room> pool = new ArrayList<>();
		for (Room r : rooms) if (kind.isInstance(r)) pool.add(r);
		if (pool.isEmpty()) return -1;
		for (int i = 0; i < 30; i++) {
			Room r = pool.get(Random.nextInt(pool.size()));
			int cell = indexOf(r.randomInnerPoint(1));
			if (passable[cell] && !solid[cell] && heaps.get(cell) == null && traps.get(cell) == null
					&& mobs.mobAt(cell) == null && cell != entrance() && cell != exit()) return cell;
		}
		return -1;
	}

	private static final String ROOMS = "rooms";

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putBundlables(ROOMS, rooms);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		rooms = new ArrayList<>();
		if (bundle.has(ROOMS)) {
			for (Bundlable b : bundle.getBundlables(ROOMS)) rooms.add((Room) b);
		}
	}
}
