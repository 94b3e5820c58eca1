package at.solmerel.gate.tiles;

/**
 * The tiles of one raised layer over the ground: 3 the wall tops over soil cells, 4 the tops of
 * tall grass. Other cells draw nothing.
 */
public final class FloorLookRule implements GateTilemap.Rule {

	public final FloorLook look;
	public final int layer;

	public FloorLookRule(FloorLook look, int layer) {
		this.look = look;
		this.layer = layer;
	}

	@Override
	public int tileFor(int cell) {
		int t = look.level.map[cell];
		if (layer == 3) {
			return GateTileSheet.isSoilType(t) ? look.tileFor(cell) : -1;
		} else if (layer == 4) {
			return t == 11 || t == 12 ? GateTileSheet.BUSH : -1;
		}
		return look.tileFor(cell);
	}
}
