/*
 * Departure chamber, with its stair preset to DEPARTURE and padding 5, that paints like EmptyRoom;
 * createExitChamber builds the level exit through StairLook.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;

public class ExitRoom extends Chamber {

	{
		stair = Stair.DEPARTURE;
	}

	@Override
	public final int getPadding(){
		return 5;
	}

	@Override
	public final void paint(RegularLevel level) {
		paintFill(level);
		paintInsetWalls(1, 5, level);
		upgradeDoors();
		placeStairs( level );
	}

	public static Chamber createExitChamber() {
		return StairLook.create(false);
	}

}
