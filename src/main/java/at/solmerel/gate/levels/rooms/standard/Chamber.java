/*
 * Base for rectangular chambers. The constructor rolls a SizeCategory, and that category bounds
 * the width and height the room can take. The stair role makes ARRIVAL chambers report isTunnel
 * and DEPARTURE chambers report isSpecial, which then steers connections, doors and placement.
 * Subclass paint methods usually end with placeStairs, which fills unreached cells, registers the
 * room and sets the stair through overridable hooks. randomChamber picks a subclass from the
 * current biome's weighted mix.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.common.Necromancer;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Pockets;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public abstract class Chamber extends Room {

	/**
	 * Bounds both sides of a room through the min and max getters; LARGE allows sides from 10 to
	 * 14 unless padding or the Room minimum is higher.
	 */
	public enum SizeCategory {
		NORMAL( 4,  10,  1),
		LARGE ( 10, 14,  2),
		GIANT ( 14, 18,  3),
		EXCESSIVE(18, 26, 4);

		public final int minSize;
		public final int maxSize;
		public final int factor;

		SizeCategory(int min, int max, int factor) {
			minSize = min;
			maxSize = max;
			this.factor = factor;
		}
	}

	public SizeCategory sizeCategory;

	public enum Stair {
		NONE,
		ARRIVAL,
		DEPARTURE
	}

	public Stair stair = Stair.NONE;

	public Chamber() {
		// This runs before subclass initializers, so getSizeWeights overrides must not read
		// subclass fields.
		rollSize( 0, SizeCategory.values().length-1 );
	}

	/** Whether the point's cell lies in the level, is marked usable and is not occupied.
	 *  Falls back to a terrain check while the cell flags are not set up. */
	public static boolean isSafeCell(Point p, Level level) {
		int cell = level.indexOf(p);
		if (cell < 0 || cell >= level.length) return false;
		boolean[] explored = level.visited;
		if (explored == null || explored.length != level.length) {
			return Pockets.isFillableTerrain(level.map[cell]);
		}
		return explored[cell] && !level.occupied[cell];
	}

	public static Chamber randomChamber() {
		HashMap<Class<? extends Chamber>, Float> weights = GateBiome.current().world.getRoomMix();
		if (weights == null || weights.isEmpty()) {
			weights = GateBiome.RUINS.world.getRoomMix();
		}
		ArrayList<Map.Entry<Class<? extends Chamber>, Float>> entries = new ArrayList<>(weights.entrySet());
		// Sorting by class name fixes the order handed to weightedIndex, so a given roll picks the
		// same class whatever the HashMap order.
		entries.sort(Comparator.comparing((Map.Entry<Class<? extends Chamber>, Float> e) -> e.getKey().getName()));

		float[] probs = new float[entries.size()];
		for (int i = 0; i < probs.length; i++) probs[i] = entries.get(i).getValue();

		int idx = Random.weightedIndex(probs);
		// A negative index yields a plain EmptyRoom.
		if (idx < 0) return new EmptyRoom();
		return (Chamber) Reflection.newInstance(entries.get(idx).getKey());
	}

	@Override
	public final int getMaxHeight() {
		return sizeCategory.maxSize;
	}

	@Override
	public final int getMaxWidth() {
		return sizeCategory.maxSize;
	}

	@Override
	public int getMinHeight() {
		// Takes the largest of the category minimum, the padding and the Room minimum: a NORMAL
		// ChasmChamber with padding 5 gets at least 5, not 4.
		return Math.max(Math.max( sizeCategory.minSize, getPadding()), minHeight );
	}

	@Override
	public int getMinWidth() {
		return Math.max(Math.max( sizeCategory.minSize, getPadding()), minWidth );
	}

	@Override
	public final void onPlaced(Level level) {
		Pockets.fillRoomInterior(level, this, getFillTile());
	}

	public int getFillTile() { return 0; }

	/**
	 * With thickness 3 the fill starts at left+3, top+3 and spans width()-6 by height()-6.
	 */
	public final void paintInset(RegularLevel l, int thickness, int terrain) {
		Painter.fillRect(l, left + thickness, top + thickness, width() - 2 * thickness, height() - 2 * thickness, terrain);
	}

	public final void paintInsetWalls(int thickness, int room, Level level) {
		Painter.paintRect(level, left + thickness, top + thickness, width() - 2 * thickness, height() - 2 * thickness, room);
	}

	public final void paintFill(Level level) {
		Painter.paintRect(level, left, top, width(), height(), 0);
	}

	@Override
	public final boolean canConnect(Room n) {
		// Arrival and departure chambers are never joined directly.
		if (isTunnel() && n.isSpecial() || isSpecial() && n.isTunnel()){
			return false;
		} else {
			return super.canConnect(n);
		}
	}

	public final void paintDoors(RegularLevel l) {
		for (Door door : doors.values()) {
			if (door == null) continue;
			int o = 5;
			// Half the room size across from the door's wall: height()/2 for a door on the top or
			// bottom wall, width()/2 for one on the left or right.
			int middle = door.x != left && door.x != right ? height() / 2 : width() / 2;
			Painter.paintDoor(l, this, door, middle, o);
		}
	}

	@Override
	public boolean canPlaceDoor(Level level, Room neighbour, Point p, int distance) {
		// Arrival chambers on depth 1 and 2 take no doors.
		if (isTunnel() && Run.instance.depth <= 2) return false;
		Point inside = moveInward(p, 1);
		// no door where the cell just inside carries terrain flag 2
		int insideCell = level.indexOf(inside);
		if (Terrain.hasFlag(level.map[insideCell], 2)) return false;
		return true;
	}

	@Override
	public boolean canPlaceAt(Point p, Level level) {
		if (!isInside( p )) return false;
		if (!isSafeCell( p, level )) return false;
		// A departure chamber may not use the level's entrance cell.
		if (isSpecial() && level.indexOf(p) == level.entrance()) return false;
		return true;
	}

	@Override
	public boolean canSpawnAt(Point p, RegularLevel level) {
		if (!isInside( p )) return false;
		return isSafeCell( p, level );
	}

	@Override
	public boolean allowsFeature(Point p) {
		if (isTunnel() && Run.instance.depth == 1){
			return false;
		} else {
			return true;
		}
	}

	public int getPadding(){
		return 0;
	}

	@Override
	public boolean allowsSpecial(Point p) {
		// Points whose x and y both lie within 1 of a door, the 3x3 block around it, are refused.
		for (Door d : getDoorList() ){
			//no specials by doors
			if (Math.abs(d.x - p.x) <= 1 && Math.abs(d.y - p.y) <= 1){
				return false;
			}
		}
		return true;
	}

	public final void placeStairs(Level l) {
		// Filling and registering come before the NONE check, so stairless chambers are still
		// filled and listed; reachability is computed after the fill.
		Pockets.fillUnreachedRoom(l, this, getFillTile());
		l.placedRooms.add(this);

		if (stair == Stair.NONE) return;

		boolean entrance = isTunnel();
		boolean[] reachable = Pockets.findReachableFromDoors(l, this);

		// The default -1 sends control to the fallback search.
		int spot = findStairCell(l, reachable);

		if (spot < 0) {
			int stairSize = getStairSearchRadius();

			for (int i = 0; i < 1000; i++) {
				Point p = randomInnerPoint(stairSize);
				int stairCandidate = l.indexOf(p);
				// Only the first 30 tries also need isStairSpotValid, so a strict subclass check
				// cannot block placement.
				if (StairSite.isSuitable(l, this, reachable, stairCandidate)
						&& (i >= 30 || isStairSpotValid(l, stairCandidate))) {
					spot = stairCandidate;
					break;
				}
			}

			// Scans inner rectangles column by column with margin r, from the search radius down
			// to 1; with radius 2 it tries cells 2 from each wall first, then 1.
			int r = stairSize;
			outer:
			while (spot < 0 && r >= 1) {
				for (int x = left + r; x <= right - r; x++) {
					for (int y = top + r; y <= bottom - r; y++) {
						int fallback = l.indexOf(x, y);
						if (StairSite.isSuitable(l, this, reachable, fallback)) {
							spot = fallback;
							break outer;
						}
					}
				}
				r--;
			}

			// Last resort: the centre of the room.
			if (spot < 0) {
				spot = l.indexOf(getCenter());
			}
		}

		int tile = getStairTile();
		l.map[spot] = tile;

		LevelTransition.Type transitionType;
		// Depth 1 of branch 0 gives a SURFACE arrival; other arrivals are REGULAR_ENTRANCE and
		// departures REGULAR_EXIT.
		if (entrance){
			if (Run.instance.depth == 1 && Run.instance.branch == 0) {
				transitionType = LevelTransition.Type.SURFACE;
			} else {
				transitionType = LevelTransition.Type.REGULAR_ENTRANCE;
			}
		} else {
			transitionType = LevelTransition.Type.REGULAR_EXIT;
		}
		l.transitions.add(new LevelTransition(l, spot, transitionType));

		onStairPlaced(l, spot);

		if (entrance) l.entrance = this;

		// Departure chambers deeper than four biome lengths get Random.nextIntRange(1, 2)
		// necromancers, each with 30 tries; one whose tries all fail is not placed.
		if (!entrance
				&& Run.instance.depth > Gate.biomeLength() * 4) {
			int necroCount = Random.nextIntRange(1, 2);
			for (int i = 0; i < necroCount; i++) {
				// Try a few candidate cells and keep the first reachable, free one on terrain 5.
				for (int attempt = 0; attempt < 30; attempt++) {
					Point pos = randomInnerPoint(1);
					int necroCell = l.indexOf(pos);
					if (necroCell == spot) continue;
					// The range check must come before the reachable and map reads.
					if (necroCell < 0 || necroCell >= l.length) continue;
					if (!reachable[necroCell]) continue;
					if (l.map[necroCell] != 5) continue;
					if (l.mobs.mobAt(necroCell) != null) continue;
					Necromancer necro = new Necromancer();
					necro.placeAt(necroCell);
					necro.mind = necro.roamMind;
					l.mobs.add(necro);
					break;
				}
			}
		}
	}

	public float[] getSizeWeights(){
		return new float[]{1, 0,0,0};
	}

	/**
	 * Weights cover indices min..max, clamped to the enum, with 0 past the end of getSizeWeights,
	 * so {4, 2, 1} over 0..3 gives {4, 2, 1, 0}. A negative roll keeps the old category, or NORMAL
	 * if there is none, and returns false.
	 */
	public final boolean rollSize( int min, int max ) {

		float[] sizes = getSizeWeights();

		float[] allowedSizes = new float[SizeCategory.values().length];
		for (int i = Math.max(0, min); i <= Math.min(SizeCategory.values().length - 1, max); i++) {
			allowedSizes[i] = i < sizes.length ? sizes[i] : 0;
		}

		int sizeCat = Random.weightedIndex(allowedSizes);
		if (sizeCat < 0) {
			if (sizeCategory == null) sizeCategory = SizeCategory.NORMAL;
			return false;
		}

		sizeCategory = SizeCategory.values()[sizeCat];

		return true;
	}

	public int getStairTile() {
		return (stair == Stair.ARRIVAL ? 20 : 22);
	}

	public boolean isCellAllowed(Level l, int cell) { return true; }

	public int getStairSearchRadius() { return 2; }

	public void onStairPlaced(Level l, int cell) {}

	public boolean isStairSpotValid(Level l, int stairsCell) { return true; }

	/**
	 * Return a level index here to skip the search in placeStairs.
	 */
	public int findStairCell(Level level, boolean[] reachable) { return -1; }

	@Override
	public final boolean isTunnel() {
		return stair == Stair.ARRIVAL;
	}

	@Override
	public final boolean isSpecial() {
		return stair == Stair.DEPARTURE;
	}
}
