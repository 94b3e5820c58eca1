package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;

/** Deep water crossed by bridges from the doors to a middle landing. */
public class WaterBridgeChamber extends SpanChamber {

	@Override
	public int getGapTile() { return 2; }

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
