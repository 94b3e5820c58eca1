package at.solmerel.gate.tiles;

import at.solmerel.gate.Run;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import unnamed.Pixmap;

public class GroundEdges extends GateTilemap {

	/**
	 * Entry i is the neighbour offset for mask bit 1 << i: up, right, down, left, then the
	 * diagonals clockwise from up-right.
	 */
	public static final int[] EDGE_DX = {0,1, 0,-1, 1,1, -1,-1};
	public static final int[] EDGE_DY = {-1,0, 1,0, -1,1, 1,-1};
	public static final int[] FLOOR_TILES = {GateTileSheet.ORB_6, GateTileSheet.GRASS, GateTileSheet.STONE};

	/** Edge depth per column or row for the straight edges of masks 1 and 2. */
	public static final int[] EDGE_LIMIT_A = { 3, 2, 4, 5, 3, 2, 2, 4, 3, 5, 4, 2, 3, 4, 2, 3 };

	/** Edge depth per column or row for the straight edges of masks 4 and 8. */
	public static final int[] EDGE_LIMIT_B = { 2, 4, 3, 2, 5, 3, 4, 2, 3, 2, 4, 5, 3, 2, 4, 3 };

	public GroundEdges() {
		super(createSheet(), new EdgeRule(FloorLook.get(), Run.instance.level.width));
	}

	private static SpriteSheet createSheet() {
		String terrain = GateBiome.resolveAsset(Run.instance.level.getSceneryAsset());
		// The edge texture is built once per resolved terrain under its "#edges" key. The lock
		// keeps two callers from building it twice.
		synchronized (GroundEdges.class) {
			String key = terrain + "#edges";
			GLTexture texture = TextureCache.get(key);
			if (texture == null) texture = TextureCache.cacheTexture(key, blendEdges(TextureCache.loadAsset(terrain).getData()));
			return new SpriteSheet(texture, 16, 16);
		}
	}

	/**
	 * Builds the edge sheet: for each floor tile, 256 cells, one per 8-bit edge mask,
	 * each holding only the tile's pixels that fall into the masked borders. For the
	 * first floor tile only pixels reaching 80% of its mean brightness are kept.
	 */
	public static Pixmap blendEdges(Pixmap src) {
		int[] floorTiles = FLOOR_TILES;
		// Each row of cells holds 16 masks, so three floor tiles need 768 cells in 48 rows, giving
		// a 256 by 768 image.
		Pixmap out = new Pixmap(256, floorTiles.length * 256 / 16 * 16, 7);
		out.setBlending(1);
		for (int g = 0; g < floorTiles.length * 256; g++) {
			int group = g / 256;
			int neighborColor = floorTiles[group];
			int bestOr;
			if (group == 0) {
				int dim = 0;
				for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) {
					int c = src.pixmap.getPixel(neighborColor % 16 * 16 + x, neighborColor / 16 * 16 + y);
					// Sums the top three bytes of each RGBA8888 pixel, which are its colour
					// channels.
					dim += (c >>> 24) + (c >>> 16 & 255) + (c >>> 8 & 255);
				}

				// The threshold is four fifths of the mean: an average sum of 300 gives dim 76800
				// and a threshold of 240.
				bestOr = dim * 4 / (16 * 16 * 5);
			} else {
				bestOr = 0;
			}

			for (int y = 0; y < 16; y++) {
				for (int x = 0; x < 16; x++) {
					// Bits 1, 2, 4 and 8 are the top, right, bottom and left edges. Bits 16 to 128
					// are 10-pixel corner triangles: top-right, bottom-right, bottom-left,
					// top-left.
					final int unionOfMasks = g % 256, cross = 15 - x, anchor = 15 - y;
					// A pixel is drawn when it lies inside any of the mask's edges or corners.
					boolean shade = ((unionOfMasks & 1) != 0 && y < EDGE_LIMIT_A[x]) || ((unionOfMasks & 2) != 0 && cross < EDGE_LIMIT_A[y]) || ((unionOfMasks & 4) != 0 && anchor < EDGE_LIMIT_B[x]) || ((unionOfMasks & 8) != 0 && x < EDGE_LIMIT_B[y]) || ((unionOfMasks & 16) != 0 && cross + y < 4) || ((unionOfMasks & 32) != 0 && cross + anchor < 4)
							|| ((unionOfMasks & 64) != 0 && anchor + x < 4) || ((unionOfMasks & 128) != 0 && x + y < 4);
					if (shade) {
						int c = src.pixmap.getPixel(neighborColor % 16 * 16 + x, neighborColor / 16 * 16 + y);
						// Cell g lands at column g % 16 and row g / 16 of the output.
						if (((c >>> 24) + (c >>> 16 & 255) + (c >>> 8 & 255)) >= bestOr) out.drawPixel(g % 16 * 16 + x, g / 16 * 16 + y, c);
					}
				}
			}
		}

		return out;
	}
}
