package at.solmerel.gate.tiles.custom;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.tiles.CustomTilemap;
import at.solmerel.gate.visuals.TileGrid;

/**
 * A gate drawn over the terrain. Its kind picks the look: 0 a breakthrough, 1 a portal, 2 a dais.
 */
public class GateOverlay extends CustomTilemap {

	public int kind;
	public int baseTile;

	public GateOverlay() {
		this(0);
	}

	public GateOverlay(int kind) {
		this.kind = kind;
		texture = Assets.Scenery.terrainFeaturesImage;
	}

	/** Centres a square of {@code span} cells, capped at 3, on a cell of the current floor. */
	public final void place(int cell, int mapWidth) {
		int w = Run.instance.level != null ? Run.instance.level.width : mapWidth;
		int x = cell % w, y = cell / w;
		setRect(x - 1, y - 1, 3, 3);
	}

	/** Puts a one-cell overlay on a cell, drawn over the given floor tile. */
	public final void setCell(int cell, int tile) {
		int w = Run.instance.level != null ? Run.instance.level.width : 1;
		setRect(cell % w, cell / w, 1, 1);
		baseTile = tile;
	}

	@Override
	public TileGrid createVisuals() {
		TileGrid grid = super.createVisuals();
		int[] data = new int[tileW * tileH];
		for (int i = 0; i < data.length; i++) data[i] = kind * 16 + 9 + i % 3;
		grid.setTileData(tileW, data);
		return grid;
	}

	@Override
	public String name() {
		return Messages.get(GateOverlay.class, "name_" + kind);
	}

	@Override
	public String description() {
		return Messages.get(GateOverlay.class, "desc_" + kind);
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(kind, "kind");
		bundle.putAt(baseTile, "base_tile");
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		kind = bundle.getInt("kind");
		baseTile = bundle.getInt("base_tile");
	}
}
