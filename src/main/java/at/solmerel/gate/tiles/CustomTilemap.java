package at.solmerel.gate.tiles;

import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.TileGrid;

/**
 * A rectangle of the map drawn with its own tiles on top of the terrain: a statue, a lectern, a
 * decorated floor. tileX and tileY are its top-left cell, tileW and tileH its size in cells.
 */
public abstract class CustomTilemap implements Bundlable {

	public static final int SIZE = 16;

	public int tileX;
	public int tileY;
	public int tileW = 1;
	public int tileH = 1;

	public String texture;

	public TileGrid vis;

	public final void setRect(int x, int y, int w, int h) {
		tileX = x;
		tileY = y;
		tileW = w;
		tileH = h;
	}

	/** Whether the rectangle covers a cell of a map {@code mapWidth} cells wide. */
	public final boolean covers(int cell, int mapWidth) {
		int x = cell % mapWidth, y = cell / mapWidth;
		return x >= tileX && x < tileX + tileW && y >= tileY && y < tileY + tileH;
	}

	/** The tile drawn at a cell of the rectangle, or null where it draws nothing. */
	public Integer tileAt(int x, int y) {
		if (x < 0 || y < 0 || x >= tileW || y >= tileH) return null;
		if (vis == null || vis.tiles == null) return 0;
		int i = x + y * tileW;
		if (i >= vis.tiles.length || vis.tiles[i] < 0) return null;
		return vis.tiles[i];
	}

	/** Builds the grid of tiles of this rectangle, placed over its cells. */
	public TileGrid createVisuals() {
		vis = new TileGrid(new SpriteSheet(SIZE, SIZE, texture));
		vis.posX = tileX * SIZE;
		vis.posY = tileY * SIZE;
		return vis;
	}

	/** The name shown for a cell of the rectangle; null leaves the terrain's. */
	public String name(int x, int y) {
		return name();
	}

	public String desc(int x, int y) {
		return description();
	}

	public String name() {
		return null;
	}

	public String description() {
		return null;
	}

	/** What happens when the hero examines it up close: its window shows, where it has one. */
	public void interact() {
		Dialog window = createWindow();
		if (window != null) GameScene.show(window);
	}

	/** The window examining it opens; null where it has none. */
	public Dialog createWindow() {
		return null;
	}

	private static final String TILE_X = "tileX";
	private static final String TILE_Y = "tileY";
	private static final String TILE_W = "tileW";
	private static final String TILE_H = "tileH";

	@Override
	public void storeInBundle(Bundle bundle) {
		bundle.putAt(tileX, TILE_X);
		bundle.putAt(tileY, TILE_Y);
		bundle.putAt(tileW, TILE_W);
		bundle.putAt(tileH, TILE_H);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		tileX = bundle.getInt(TILE_X);
		tileY = bundle.getInt(TILE_Y);
		tileW = bundle.getInt(TILE_W);
		tileH = bundle.getInt(TILE_H);
	}
}
