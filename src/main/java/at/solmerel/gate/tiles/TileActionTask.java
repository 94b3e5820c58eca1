package at.solmerel.gate.tiles;

import at.solmerel.gate.utils.Callback;

/** Redraws the tiles round a cell a tap landed on, on the game thread. */
public final class TileActionTask implements Callback {

	public final GateTilemap map;
	public final int cell;
	public final int screenX;

	public TileActionTask(GateTilemap map, int cell, int screenX) {
		this.map = map;
		this.cell = cell;
		this.screenX = screenX;
	}

	@Override
	public void call() {
		map.refreshAround(cell);
	}
}
