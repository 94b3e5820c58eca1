package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;

/** A platform standing in a chasm, reached by bridges from every door. */
public class PlatformRoom extends SpanChamber {

	@Override
	public int getGapTile() { return 14; }

	@Override
	public int getSpanLength() { return 20; }

	@Override
	public int getSpanWidthAt(int offset) { return 1; }

	@Override
	public void paint(RegularLevel level) {
		paintSpan(level);
		placeStairs(level);
	}
}
