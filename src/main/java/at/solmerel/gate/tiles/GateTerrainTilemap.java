package at.solmerel.gate.tiles;

import at.solmerel.gate.Run;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Visual;

/** The ground of the current floor: each cell drawn as its terrain's sheet tile. */
public class GateTerrainTilemap extends GateTilemap {

	public GateTerrainTilemap() {
		super(Run.instance.level.getSceneryAsset(), null);
		refreshAll();
	}

	@Override
	public int computeTile(int cell) {
		return FloorLook.get().tileFor(cell);
	}

	/** A sprite of the tile a terrain draws as, for showing it alone. */
	public static Sprite tileSprite(int cell, int terrain) {
		return createSprite(FloorLook.tileFor(terrain, cell), Run.instance.level.getSceneryAsset());
	}

	/** The terrain's tile drawn over a cell, for lighting or effects on it. */
	public static Visual tileVisual(int cell, int terrain) {
		Sprite s = tileSprite(cell, terrain);
		PointF p = tileOrigin(cell);
		if (s != null) {
			s.posX = p.x;
			s.posY = p.y;
		}
		return s;
	}
}
