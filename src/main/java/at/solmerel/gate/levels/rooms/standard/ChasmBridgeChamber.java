/*
 * Bridge chamber: paintSpan draws a span of length 14, with width 1 for offsets below 7 and 2 from
 * 7 on, then placeStairs adds the stair.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.RegularLevel;

public class ChasmBridgeChamber extends SpanChamber {

	@Override
	public final int getSpanLength() { return 14; }

	@Override
	public final int getSpanWidthAt(int offset) {
		return offset < 7 ? 1 : 2;
	}

	@Override
	public final void paint(RegularLevel level) {
		paintSpan(level);
		placeStairs(level);
	}
}
