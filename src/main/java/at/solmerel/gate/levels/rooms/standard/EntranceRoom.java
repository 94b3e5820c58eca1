/*
 * Arrival chamber, with its stair preset to ARRIVAL and padding 5, that refuses every door
 * placement and paints like EmptyRoom. Static helpers build the level's entrance chamber through
 * StairLook, find a random free inner cell, and drop first-visit guide items there. On depths 1
 * and 2, when no item is dropped, terrain 2 on the entrance doors is turned into 15.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.items.journal.DocumentPage;
import at.solmerel.gate.items.journal.GuidePage;
import at.solmerel.gate.items.journal.Guidebook;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.journal.Journal;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class EntranceRoom extends Chamber {

	{ stair = Stair.ARRIVAL; }

	@Override
	public final int getPadding(){
		return 5;
	}

	@Override
	public final boolean canPlaceDoor(Level level, Room neighbour, Point p, int distance) {
		return false;
	}

	@Override
	public final void paint(RegularLevel level) {

		paintFill(level);
		paintInsetWalls(1, 5, level);

		upgradeDoors();

		placeStairs(level);
	}

	public static Chamber createEntranceChamber() {
		return StairLook.create(true);
	}

	public static int findFreeCell(Level level, Chamber chamber) {
		boolean[] spawnable = level.walkableMask();
		// Tries up to 200 random inner cells. Each must be walkable, inside, visited and
		// unoccupied, and free of stairs, tiles 32 and 33, chasm edges, heaps and traps; -1 if
		// none qualifies.
		for (int i = 0; i < 200; i++) {
			Point p = chamber.randomInnerPoint(1);
			int cell = level.indexOf(p);
			// skip the row just above the bottom wall
			if (p.y == chamber.bottom - 1)                         continue;
			if (cell < 0 || cell >= level.length)               continue;
			int t = level.map[cell];
			if (!spawnable[cell])                                  continue;
			if (!chamber.isInside(p))                              continue;
			if (!level.visited[cell])                             continue;
			if (level.occupied[cell])                              continue;
			if (Terrain.isStairs(t))                               continue;
			if (t == 32 || t == 33)                                continue;
			if (Terrain.isChasmEdge(t))                            continue;
			if (level.heaps.get(cell) != null)                     continue;
			if (level.traps.get(cell) != null)                     continue;
			return cell;
		}
		return -1;
	}

	public static void placeEntranceItems(Level level) {
		Chamber entranceChamber = level.entrance;
		if (entranceChamber == null) return;

		// Floors are encoded as depth + 1000 * branch: depth 3 on branch 1 is 1003, so an earlier
		// 3 means another branch of this depth was already generated and nothing is placed.
		int thisFloor = Run.instance.depth + Run.instance.branch * 1000;
		for (int prev : (ArrayList<Integer>) Run.instance.generatedLevels) {
			if (prev % 1000 == Run.instance.depth && prev != thisFloor) return;
		}

		if (Run.instance.depth == 1) {
			Document ADVENTURERS_GUIDE = Document.ADVENTURERS_GUIDE;
			// Depth 1 drops a Guidebook when the Intro page is unfound or the intro setting is on.
			// It also resets a non-zero Intro state to 0, clears its notice and marks the journal
			// dirty.
			if (!ADVENTURERS_GUIDE.isFound("Intro") || GateSettings.intro.get()){
				int cell = findFreeCell(level, entranceChamber);
				if (cell >= 0) {
					level.drop(cell, new Guidebook());
					HashMap<String, Integer> pageStates = ADVENTURERS_GUIDE.pageStates;
					if (pageStates.containsKey("Intro") && ADVENTURERS_GUIDE.pageState("Intro") != 0){
						pageStates.put("Intro", 0);

						ADVENTURERS_GUIDE.notices.remove("Intro");
						Journal.markDirty();
					}
					// Returning after a drop skips the door step below, which runs only when no
					// item was dropped.
					return;
				}
			}
		} else if (Run.instance.depth == 2) {
			if (!Document.ADVENTURERS_GUIDE.isRead("Examining")) {
				int cell = findFreeCell(level, entranceChamber);
				if (cell >= 0) {
					DocumentPage page = new GuidePage();
					page.pageId = "Examining";
					level.drop(cell, page);
					return;
				}
			}
		}

		if (Run.instance.depth <= 2) {
			for (Door door : entranceChamber.doors.values()) {
				int cell = level.indexOf(door);
				if (level.map[cell] == 2) {
					Level.set(cell, 15, level);
				}
			}
		}
	}

}
