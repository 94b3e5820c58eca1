package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;

/** A hidden altar: an offered weapon blesses or curses another one here. */
public class SecretAltarRoom extends HiddenRoom {

	{
		setLimits(5, 8, 5, 8);
	}

	@Override
	public void paint(RegularLevel level) {
		Hall hall = createHall(level);
		hall.paintWalls(5);
		paintDoor(Room.Door.Type.HIDDEN);
		int altar = hall.cellIndex(hall.halfWidth(), hall.halfHeight());
		hall.setCell(altar, 25);
		level.secrets.altars.add(altar);
	}
}
