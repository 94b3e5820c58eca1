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
	/** The cell a one-cell overlay stands on, or -1. */
	public int cell = -1;

	public GateOverlay() {
		this(0);
	}

	public GateOverlay(int kind) {
		this.kind = kind;
		texture = Assets.Scenery.terrainFeaturesImage;
	}

	/** Centres the overlay's 3x3 square on a cell of a map {@code mapWidth} cells wide. */
	public final void place(int cell, int mapWidth) {
		int x = cell % mapWidth, y = cell / mapWidth;
		setRect(x - 1, y - 1, 3, 3);
	}

	/**
	 * Puts a one-cell overlay on a cell, drawn over the given floor tile. The cell is turned into
	 * its place on the map once the floor it lies on is the current one.
	 */
	public final void setCell(int cell, int tile) {
		this.cell = cell;
		baseTile = tile;
		if (Run.instance.level != null) {
			int w = Run.instance.level.width;
			setRect(cell % w, cell / w, 1, 1);
		}
	}

	@Override
	public TileGrid createVisuals() {
		if (cell >= 0) {
			int w = Run.instance.level.width;
			setRect(cell % w, cell / w, 1, 1);
		}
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
		bundle.putAt(cell, "cell");
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		kind = bundle.getInt("kind");
		baseTile = bundle.getInt("base_tile");
		cell = bundle.containsKey("cell") ? bundle.getInt("cell") : -1;
	}
}
