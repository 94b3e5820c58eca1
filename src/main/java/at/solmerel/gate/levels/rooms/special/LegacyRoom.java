/*
 * Paints a square room with terrain 30 marking four cells two in from each corner. LegacyRemains
 * stand at the center, a crystal key for this depth is added to the level, and the single door
 * becomes a crystal door.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.gate.objects.LegacyRemains;
import at.solmerel.gate.items.keys.CrystalKey;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;

public class LegacyRoom extends FeatureRoom {

	{
		setLimits( 7, 0, 7, 0 );
	}

	@Override
	public final void paint( RegularLevel level ) {

		paintFloorAndWalls( level, 6 );

		// Each marker is two cells in from both walls at its corner.
		Painter.setCell(level, left+2, top+2, 30);
		Painter.setCell(level, right-2, top+2, 30);
		Painter.setCell(level, left+2, bottom-2, 30);
		Painter.setCell(level, right-2, bottom-2, 30);

		LegacyRemains n = new LegacyRemains();
		n.placeAt( level.indexOf(getCenter()) );
		level.mobs.add(n);

		level.addItem(new CrystalKey( Run.instance.depth ));

		// Must run after the room has its door, since paintDoor needs findDoor to return one.
		paintDoor( Room.Door.Type.CRYSTAL );
	}

}
