package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;

/** A gorge crossed by narrow bridges to a middle landing. */
public class RegionDecoBridgeChamber extends SpanChamber {

	@Override
	public int getGapTile() { return 14; }

	@Override
	public int getSpanLength() { return 20; }

	@Override
	public int getSpanWidthAt(int offset) { return offset % 3 == 2 ? 2 : 1; }

	@Override
	public void paint(RegularLevel level) {
		paintSpan(level);
		placeStairs(level);
	}
}
