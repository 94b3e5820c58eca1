package at.solmerel.gate.tiles;

import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.TileGrid;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import java.util.Arrays;
import java.util.HashMap;

public class GateTilemap extends TileGrid {
	
	/** Queues an action on the game thread for the cell found at the given coordinates. */
	public final void queueTileAction(int estimatedScreenX, int estimatedScreenY) {
		int screenCell = FloorLook.get().cellAt(estimatedScreenX, estimatedScreenY,
				false);
		// A negative cell from cellAt is dropped and nothing is queued.
		if (screenCell < 0) return;
		Game.runOnGameThread(new TileActionTask(this, screenCell, estimatedScreenX));
	}

	public final Rule rule;
	public final int width2, height2;

	public interface Rule {
		int tileFor( int index );
	}

	/**
	 * The grid size comes from the level current at construction and never changes, so
	 * Run.instance.level must be set first.
	 */
	public GateTilemap(SpriteSheet t, Rule rule ) {
		super(t);
		this.rule = rule;
		Level level = Run.instance.level;
		width2 = level.width;
		height2 = level.height;

		// Every cell starts empty (-1).
		int[] data = new int[height2 * width2];
		Arrays.fill(data, -1);
		setTileData(width2, data);
	}

	public GateTilemap(String asset, Rule rule) {
		this(loadSheet(asset), rule);
	}

	/**
	 * Recomputes every cell through computeTile. refreshAround and refreshRect do the same for
	 * part of the grid.
	 */
	public final void refreshAll() {
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = computeTile(i);
		}
	}

	public final void refreshAround(final int cell) {
		int col = cell % width2;
		int row = cell / width2;
		// The 3x3 block is clipped to the map, so a corner cell recomputes only 4 cells.
		for (int r = Math.max(0, row - 1); r <= Math.min(height2 - 1, row + 1); r++) {
			for (int c = Math.max(0, col - 1); c <= Math.min(width2 - 1, col + 1); c++) {
				tiles[c + width2 * r] = computeTile(c + width2 * r);
			}
		}
	}

	public final void refreshRect(final int col,final int row,final int width, final int height) {
		// The range is half-open and clipped: col -2 with width 5 covers columns 0 to 2.
		for (int r = Math.max(0, row); r < Math.min(height2, row+height); r++) {
			for (int c =Math.max(0, col); c < Math.min(width2, col+width); c++) {
				tiles[c + width2 * r] = computeTile(c + width2 * r);
			}
		}
	}

	/**
	 * Subclasses built with a null rule override this method.
	 */
	public int computeTile(int cell) {
		return rule.tileFor(cell);
	}

	public static final HashMap<String, SpriteSheet> sheetCache = new HashMap<>();

	/**
	 * A sprite showing the given 16x16 tile of the asset's sheet; null for a negative tile.
	 */
	public static Sprite createSprite(final int tileId, final String asset) {
		if (tileId < 0) return null;
		SpriteSheet sheet = loadSheet(asset);
		Sprite frame = new Sprite(sheet.texture);
		frame.setRegionSize(sheet.getRect(tileId), 16, 16);
		return frame;
	}

	/** Sheets are cached per resolved asset and rebuilt when the texture behind it changed. */
	public static synchronized SpriteSheet loadSheet(final String asset) {
		String theme = GateBiome.resolveAsset(asset);
		SpriteSheet sheet = sheetCache.get(theme);
		// The sheet is rebuilt when the cache returns a different texture object for the same
		// name, so a reloaded texture is picked up.
		if (sheet == null || sheet.texture != TextureCache.loadAsset(theme)) {
			sheet = new SpriteSheet(16, 16, theme);
			sheetCache.put(theme, sheet);
		}
		return sheet;
	}

	/** The 16px cell a tile index maps to, as its visual top-center. */
	public static PointF tileTopCenter(final int cell) {
		int width = Run.instance.level.width;
		// Cell 21 on a 10-wide level gives (24, 33.6). For the same cell, tileCenter gives (24,
		// 40) and tileOrigin gives (16, 32).
		return new PointF((cell % width + 0.5f) * 16, (cell / width + 0.1f) * 16);
	}

	/** The 16px cell a tile index maps to, as its visual center. */
	public static PointF tileCenter(final int cell) {
		int width = Run.instance.level.width;
		return new PointF((cell % width + 0.5f) * 16, (cell / width + 0.5f) * 16);
	}

	public static PointF tileOrigin(int cellIndex) {
		int width = Run.instance.level.width;
		return new PointF((cellIndex % width)*16, (cellIndex / width)*16);
	}

	/** Fades out while its remaining time runs down, then removes itself. */
	static class FadingTile extends Sprite {

		public float remaining;

		@Override
		public final void update() {
			super.update();
			remaining -= Game.frameDelta;
			if (remaining <= 0) {
				destroy();
				return;
			}
			// In seconds; a value of 0.6 is fully opaque and 0.3 is half
			// transparent.
			alpha = remaining / 0.6f;
		}

		public FadingTile(GLTexture texture) {
			super(texture);
		}
	}
}
