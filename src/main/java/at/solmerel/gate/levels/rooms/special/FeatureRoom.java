/*
 * Abstract base for rooms with a single door, plus a static scheme that decides which feature room
 * each floor gets. shuffleQueue builds an interleaved queue of room classes in Roster.recentRooms.
 * prepareRoster copies that queue at the start of a floor and pushes biome-, depth- and
 * seed-dependent extras onto the front of Roster.availableRooms. pickNext then draws from it,
 * preferring a forced room, a pending pit room and the laboratory, in that order. The queue and
 * the pending pit depth survive saves through storeQueue and restoreQueue. Instances cache their
 * one door and paint through a Hall built from it.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.biome.ArmorHallRoom;
import at.solmerel.gate.levels.rooms.special.biome.ThroneRoom;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FeatureRoom extends Room {

	{
		// Subclass instance initializers run after this one, so a subclass's own setLimits call
		// replaces these defaults.
		setLimits( 5, 10, 5, 10 );
	}

	/**
	 * Priority order: the room forced by prepareRoster, then the pit room when Roster.currentIndex
	 * equals the current depth, then the laboratory if the roster holds it, then a weighted draw
	 * from the front of the roster.
	 */
	public static FeatureRoom pickNext() {
		if (Roster.currentRoom != null){
			Class<? extends FeatureRoom> nextRoom = Roster.currentRoom;
			Roster.currentRoom = null;
			Roster.markUsed(nextRoom);
			return (FeatureRoom) Reflection.newInstance(nextRoom);

		} else if (Roster.currentIndex == Run.instance.depth){

			// Resetting to -1, the value shuffleQueue also uses, consumes the pending pit so it is
			// placed only once.
			Roster.currentIndex = -1;
			Roster.markUsed(PitRoom.class);
			return new PitRoom();

		} else if (Roster.availableRooms.contains(LaboratoryRoom.class)) {

			Roster.markUsed(LaboratoryRoom.class);
			return new LaboratoryRoom();

		} else {
			// A weak floor room schedules a pit room on depth+1 (see below), so it is dropped when
			// that next floor is a checkpoint.
			if (Gate.isCheckpointFloor(Run.instance.depth+1)){
				Roster.availableRooms.remove(WeakFloorRoom.class);
			}

			if (Roster.availableRooms.isEmpty()){
				return Random.nextInt(2) == 0 ? new HiddenMechanismRoom() : new SpiritTreeRoom();
			} else {
				// The weights are cut to the roster size: one entry gives [6], two give [6, 3],
				// three or more give [6, 3, 1], so the first three entries are chosen 60%, 30% and
				// 10% of the time.
				int index = Random.weightedIndex(Arrays.copyOf(new float[]{6, 3, 1}, Math.min(3, Roster.availableRooms.size())));

				// A negative index from the draw falls back to the first entry.
				Class<? extends FeatureRoom> r = Roster.availableRooms.get(Math.max(0, index));
				// With the fallback active, the debug sprite class wins over the draw whenever it
				// is still in the roster.
				if (DeviceCompat.fallbackActive && Roster.availableRooms.contains(DebugTools.spriteClass)){
					r = DebugTools.spriteClass.asSubclass(FeatureRoom.class);
				}

				//re-roll 2/5 times on item rooms
				if (Roster.itemRooms.contains(r) && Random.nextInt(5) < 2){
					//remove item room, and replace it with a different feature room
					Roster.availableRooms.remove(r);
					// Moving the rejected item room to the end of the queue means later floors,
					// which copy the queue in order, give it the lowest weight.
					Roster.recentRooms.remove(r);
					Roster.recentRooms.add(r);
					switch (Random.nextInt(3)){
						case 0:
							return new HiddenMechanismRoom();
						case 1:
							return new SpiritTreeRoom();
						default:
							return new AmbushRoom();
					}
				} else {
					// Reflection.newInstance needs each listed class to be instantiable without
					// arguments.
					FeatureRoom result = (FeatureRoom) Reflection.newInstance(r);
					Roster.markUsed(r);

					//the floor below a weak floor room gets a pit room
					if (result instanceof WeakFloorRoom){
						Roster.currentIndex = Run.instance.depth+1;
					}
					return result;
				}
			}
		}

	}

	/**
	 * Runs once per floor and rebuilds the roster from the queue's current order, so entries added
	 * at index 0 here get the highest weight in pickNext.
	 */
	public static void prepareRoster(){
		Roster.availableRooms = new ArrayList<>(Roster.recentRooms);
		Roster.currentRoom = null;

		GateBiome b = GateBiome.current();
		if (b != GateBiome.NONE){
			// Iterating backwards keeps the indexes of entries not yet checked valid while others
			// are removed.
			for (int i = Roster.availableRooms.size()-1; i >= 0; i--){
				if (!Suits.isAllowed(Roster.availableRooms.get(i))){
					Roster.availableRooms.remove(i);
				}
			}

			Class<? extends FeatureRoom> specialRoom = (Class<? extends FeatureRoom>) b.world.getSpecialRoomClass();

			// On the first floor of the main branch the biome's special room is forced through
			// currentRoom. Elsewhere it gets a 55% chance to be put at the front of the roster.
			if (specialRoom != null && Run.instance.depth == 1 && Run.instance.branch == 0){
				//on the first floor the throne room is replaced by the armor hall
				if (specialRoom == ThroneRoom.class){
					specialRoom = ArmorHallRoom.class;
				}
				Roster.currentRoom = specialRoom;

			} else if (specialRoom != null && Random.nextInt(100) < 55){
				Roster.availableRooms.add(0, specialRoom);
			}
		}

		if (DeviceCompat.fallbackActive && DebugTools.spriteClass != null){
			Roster.availableRooms.add(0, DebugTools.spriteClass.asSubclass(FeatureRoom.class));
		}

		// Zero-based biome index: if biomeLength() were 5, depths 1 to 5 give 0 and depths 6 to 10
		// give 1.
		int biomeNum = (Run.instance.depth-1)/ Gate.biomeLength();

		// A cracked vault is never offered on depth 1. It has a 1-in-14 chance in the first biome
		// and a 1-in-5 chance after that.
		if (Run.instance.depth > 1 && Random.nextInt(biomeNum == 0 ? 14 : 5) == 0){
			Roster.availableRooms.add(0, CrackedVaultRoom.class);
		}

		// The laboratory goes into even-numbered biomes on one depth chosen by the seed. floorMod
		// keeps seed mod 3 in 0..2 even for negative seeds. With biomeLength 5 and seed 7, the
		// target is min(4, 2+1) = 3, so depths 3 and 13 qualify.
		if (((biomeNum % 2) == 0) && (Run.instance.depth % Gate.biomeLength()) == Math.min(Gate.biomeLength()-1, 2+ (int) Math.floorMod(Run.instance.seed, 3L))){
			Roster.availableRooms.add(0, LaboratoryRoom.class);
		}

	}

	//optional and standard rooms are interspersed in the queue
	public static void shuffleQueue(){
		// The roster lists are copied before shuffling, so the originals keep their order.
		List<Class<? extends FeatureRoom>> standard = new ArrayList<>( Roster.standardRooms );
		List<Class<? extends FeatureRoom>> optional = new ArrayList<>( Roster.optionalRooms );

		Random.shuffle( standard );
		Random.shuffle( optional );

		Roster.recentRooms = new ArrayList<>();

		// Optional rooms come first in each pair: optional [A, B] with standard [X, Y, Z] yields
		// A, X, B, Y, Z.
		while ( !standard.isEmpty() || !optional.isEmpty() ){
			if(!optional.isEmpty()){
				Roster.recentRooms.add(optional.remove(0));
			}
			if (!standard.isEmpty()){
				Roster.recentRooms.add(standard.remove(0));
			}
		}

		Roster.currentIndex = -1;
	}

	/**
	 * Reads the same two keys storeQueue writes, so the keys must stay in step between the two
	 * methods.
	 */
	public static void restoreQueue( Bundle bundle ){
		Roster.recentRooms = new ArrayList(bundle.getSubclasses(FeatureRoom.class, "special_queue"));
		Roster.currentIndex = bundle.getInt("pit_depth");
	}

	public static void storeQueue( Bundle bundle ){
		bundle.putClasses("special_queue", Roster.recentRooms.toArray(new Class[0]));
		bundle.putAt(Roster.currentIndex, "pit_depth");
	}

	/**
	 * Cached by findDoor and restored from the bundle. It is null when neither source has a door.
	 */
	public Room.Door door;

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		if (findDoor() != null){
			bundle.put("door", findDoor());
		}
	}

	/**
	 * Keeps the last non-null door in the map. With no connected door it returns whatever was
	 * cached before, possibly a door restored from a save.
	 */
	public final Door findDoor(){
		for (Door door : doors.values()){
			if (door != null){
				this.door = door;
			}
		}
		return this.door;
	}

	public Hall createHall(Level level) {
		return new Hall(level, this, findDoor());
	}

	/** Walls round a floor of plain ground, the hall of the room from its door. */
	public final Hall paintEntranceRink(Level level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		return hall;
	}

	public final void paintDoor(Door.Type type) {
		// Requires a door: findDoor returning null makes the upgrade call fail.
		findDoor().upgrade(type);
	}

	@Override
	public boolean canPlaceAt(Point point, Level level) {
		return false;
	}

	@Override
	public final boolean acceptsDecor(Point point) {
		return false;
	}

	@Override
	public final boolean canSpawnAt(Point point, RegularLevel level) {
		return false;
	}

	@Override
	public final boolean allowsFeature(Point point) {
		return false;
	}

	@Override
	public final boolean allowsSpecial(Point point) {
		return false;
	}

	/**
	 * One door only; Hall derives its whole orientation from that single door.
	 */
	@Override public final int getMaxDoors( int lastBranch) {
		return 1;
	}

	@Override public final void restoreFromBundle(Bundle bundle ) {
		super.restoreFromBundle(bundle);
		// An absent key means no door was connected when the room was saved.
		door = bundle.containsKey("door") ? ((Door) bundle.getBundlable("door")) : null;
	}
}
