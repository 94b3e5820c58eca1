package at.solmerel.gate.tiles;

/**
 * Picks the edge tile a ground cell shows where it meets other ground: one of 256 per floor
 * kind, by the 8-bit mask of neighbours (bit i for offset EDGE_DX[i], EDGE_DY[i]) that are not
 * of its kind.
 */
public final class EdgeRule implements GateTilemap.Rule {

	public final FloorLook look;
	public final int width;

	public EdgeRule(FloorLook look, int width) {
		this.look = look;
		this.width = width;
	}

	@Override
	public int tileFor(int cell) {
		if (!look.isGround(cell)) return -1;
		int own = look.tileFor(cell);
		int group = -1;
		for (int g = 0; g < GroundEdges.FLOOR_TILES.length; g++) {
			if (GroundEdges.FLOOR_TILES[g] == own) group = g;
		}
		if (group < 0) return -1;
		int x = cell % width, y = cell / width;
		int height = look.level.height;
		int mask = 0;
		for (int i = 0; i < 8; i++) {
			int nx = x + GroundEdges.EDGE_DX[i], ny = y + GroundEdges.EDGE_DY[i];
			if (nx < 0 || ny < 0 || nx >= width || ny >= height) continue;
			int n = nx + ny * width;
			if (look.isGround(n) && look.tileFor(n) != own) mask |= 1 << i;
		}
		return mask == 0 ? -1 : group * 256 + mask;
	}
}
