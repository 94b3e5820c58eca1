package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

/**
 * The looks a room holding the stairs may take; each world lists the ones its floors use.
 */
public enum StairLook {
	CAVE(CaveChamber.class),
	CELL_BLOCK(CellBlockChamber.class),
	CHASM(ChasmChamber.class),
	CHASM_BRIDGE(ChasmBridgeChamber.class),
	CIRCLE_BASIN(CircleBasinChamber.class),
	CIRCLE_WALL(CircleWallChamber.class),
	DECO_BRIDGE(RegionDecoBridgeChamber.class),
	DECO_LINE(StatueLineChamber.class),
	DECO_PATCH(RegionDecoPatchChamber.class),
	FISSURE(FissureRoom.class),
	HALLWAY(HallwayChamber.class),
	LIBRARY_HALL(LibraryHallChamber.class),
	LIBRARY_RING(LibraryRingChamber.class),
	PILLARS(PillarsChamber.class),
	RING(RingChamber.class),
	RITUAL(RitualChamber.class),
	RUINS(RuinsChamber.class),
	STATUES(StatuesChamber.class),
	TERRACE(TerraceRoom.class),
	WATER_BRIDGE(WaterBridgeChamber.class);

	public final Class<? extends Chamber> chamberClass;

	StairLook(Class<? extends Chamber> chamberClass) {
		this.chamberClass = chamberClass;
	}

	/**
	 * A room for the entrance or the exit stairs in one of the current world's looks; a plain
	 * entrance or exit room where the world lists none.
	 */
	public static Chamber create(boolean entrance) {
		StairLook[] looks = GateBiome.current().world.getStairLooks();
		Chamber room;
		if (looks == null || looks.length == 0) {
			room = entrance ? new EntranceRoom() : new ExitRoom();
		} else {
			room = (Chamber) Reflection.newInstance(looks[Random.nextInt(looks.length)].chamberClass);
		}
		room.stair = entrance ? Chamber.Stair.ARRIVAL : Chamber.Stair.DEPARTURE;
		return room;
	}
}
