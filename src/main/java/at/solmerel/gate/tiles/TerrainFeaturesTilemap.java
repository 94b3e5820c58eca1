/*
 * Chooses each cell's tile from the terrain features sheet. A trap wins when it is visible or
 * stands on terrain 38; otherwise a plant's image is used; otherwise a decoration is picked from
 * the terrain id, depth band and hardness. The tilemap and createFeatureSprite both go through
 * pickFeatureTile, but the tilemap reads plants and traps from the level it was built with.
 * GrowingFeature scales a sprite up and then refreshes its owner's 3x3 block of cells.
 */
package at.solmerel.gate.tiles;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.SparseArray;
import at.solmerel.gate.visuals.Sprite;

/**
 * Draws traps, plants and decorated terrain from the terrain features sheet.
 */
public class TerrainFeaturesTilemap extends GateTilemap {

	public final static int DEFAULT_LAYER = 0;

	public final SparseArray<Plant> plants;
	public final SparseArray<Trap> traps;

	public TerrainFeaturesTilemap(Level level) {
		// No rule is passed because the overridden computeTile never consults one.
		super(Assets.Scenery.terrainFeaturesImage, null);
		this.plants = level.plants;
		this.traps = level.traps;
	}

	public static Sprite createFeatureSprite(int cell, int terrain) {
		Plant plant = Run.instance.level.plants.get(cell);
		Trap trap = Run.instance.level.traps.get(cell);
		int feature = pickFeatureTile(cell, terrain, plant, trap);
		return GateTilemap.createSprite(feature, Assets.Scenery.terrainFeaturesImage);
	}

	@Override
	public final int computeTile(int cell) {
		Level level = Run.instance.level;
		return pickFeatureTile(cell, level.map[cell], plants.get(cell), traps.get(cell));
	}

	public static int pickFeatureTile(int cell, int t, Plant plant, Trap trap) {
		if (trap != null && (trap.visible || t == 38)) {

			// On terrain 38, or when inactive, the trap shows column 8 of its row.
			int idx = (t == 38) ? 1 : 0;
			// For a trap with color 2 and shape 3 that is active and not on terrain 38, the tile
			// is 2 * 16 + 3 = 35; otherwise it is 2 * 16 + 8 = 40.
			return trap.color * 16 + (idx == 0 && trap.active ? trap.shape : 8);
		} else if (plant != null) {

			// Plant tiles start at 112, row 7, so plant image 3 gives 115.
			return 112 + plant.image;
		} else {

			int deco = GateTileSheet.getDepth();
			int hard = GateTileSheet.getHardness(cell) >= 50 ? 1 : 0;
			switch (t) {
				case 10:
					// In depth band 2, terrain 10 gives 32 + 13 = 45, or 46 when the hardness
					// reaches 50.
					return 16 * deco + 13 + hard;
				case 11:
					return 16 * deco + 9 + hard;
				case 12:
					return 16 * deco + 11 + hard;
				case 28:
					return 89 + hard;
				default:
					return -1;
			}
		}
	}

	/** Grows to full size over 0.2 seconds, then removes itself and refreshes the
	 *  tiles around its cell. */
	static class GrowingFeature extends Sprite {

		public final int cell;
		public final TerrainFeaturesTilemap owner;
		public float elapsed = 0f;

		public GrowingFeature(TerrainFeaturesTilemap owner, Sprite sprite, int cell) {
			super(sprite);
			this.cell = cell;
			this.owner = owner;
		}

		@Override
		public final void update() {
			super.update();
			elapsed += Game.frameDelta;
			if (elapsed >= 0.2f) {
				destroy();
				// Recomputes the 3x3 cells around this one, clipped at the map edges, so the map
				// shows the final tile once the sprite is gone.
				owner.refreshAround(cell);
				return;
			}
			// At 0.05 seconds the scale is 0.25.
			float progress = elapsed / 0.2f;
			PointF size = this.scale;
			size.x = progress;
			size.y = progress;
		}
	}
}
