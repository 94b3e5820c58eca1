/*
 * Shows one badge from a sheet of 32-pixel cells as a banner that fades in while shrinking, holds,
 * then fades out and destroys itself. When the hold begins, it spawns a speck at an edge point of
 * the badge picture. That point is found by scanning pixels once per badge and cached in
 * edgeCache. createIcon builds a small static sprite of the same cell.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.Assets;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.util.ArrayList;
import java.util.HashMap;

public class BadgeBanner extends Sprite {

	public static final ArrayList<BadgeBanner> instances = new ArrayList<>();
    public static final HashMap<Integer, int[]> edgeCache = new HashMap<>();

	public final int index;
	public float elapsed;
	public boolean revealed;

	public BadgeBanner(int index) {
		super(Assets.Hud.badgesImage);
		this.index = index;

		// Cells are numbered row by row: a 128-pixel-wide sheet has 4 per row, so index 5 starts
		// at (32, 32). The max guards against a sheet narrower than 32 pixels.
		int badgesPerRow = Math.max(1, texture.width / 32);
		setPixelRegion(
            (index % badgesPerRow) * 32,
            (index / badgesPerRow) * 32,
            32f, 
            32f
        );
		pivot.x = 16f;
		pivot.y = 16f;
		scale.x = 3f;
		scale.y = 3f;
		alpha = 0f;
	}

    public static void spawnGlint(Sprite src, int glyphIndex) {
		if (src.parent == null) return;

        int[] xy;
        
        // The cache is read and filled under a lock on the class, so concurrent lookups share one
        // map.
        synchronized (BadgeBanner.class) {
			xy = edgeCache.get(glyphIndex);
			if (xy == null) {
				xy = new int[]{16, 8};
				GLTexture tex = TextureCache.loadAsset(Assets.Hud.badgesImage);
				int perRow = Math.max(1, tex.width / 32);
				int ox = (glyphIndex % perRow) * 32;
				int oy = (glyphIndex / perRow) * 32;
				// Scans rows 8 and 9 from column 7 to 24 for the first pixel that differs from
				// column 7 of that row; if none differs, the default (16, 8) is kept.
				outer:
				for (int y = 8; y <= 9; y++) {
					int ref = tex.getTextureData().pixmap.getPixel(ox + 7, oy + y);
					for (int x = 7; x <= 24; x++) {
						if (tex.getTextureData().pixmap.getPixel(ox + x, oy + y) != ref) {
							xy = new int[]{x, y};
							break outer;
						}
					}
				}
				edgeCache.put(glyphIndex, xy);
			}
		}

		// Converts the badge-local point to scene space through pivot and scale: at scale 1.5 with
		// pivot 16, x 10 lands at posX - 9.
		float ex = src.posX + (xy[0] - src.pivot.x) * src.scale.x;
		float ey = src.posY + (xy[1] - src.pivot.y) * src.scale.y;

		Speck speck = new Speck();
		speck.launch(ex, ey, 0, 0x55);
		speck.view = src.getView();
		src.parent.add(speck);
	}

    public static Sprite createIcon(int index) {
        Sprite icon = new Sprite(Assets.Hud.badgesImage);
        int badgesPerRow = Math.max(1, icon.texture.width / 32);
        icon.setPixelRegion(
            (index % badgesPerRow) * 32,
            (index / badgesPerRow) * 32,
            32f, 
            32f
        );
        PointF scale = icon.scale;
        scale.x = 0.5f;
        scale.y = 0.5f;
        return icon;
    }

	@Override
	public final void detach() {
		instances.remove(this);
		super.detach();
	}

	@Override
	public final void hide() {
		instances.remove(this);
		super.hide();
	}

	@Override
	public final void update() {
		super.update();
		elapsed += Game.frameDelta;

		// Phase 1 (0.25s): alpha goes from 0 to 1 and scale from 3 down to 1.5, or stays 1.5 with
		// reduced effects. Phase 2 (1s): held at 1.5 and the glint fires once. Phase 3 (1.75s):
		// alpha falls to 0, then the banner is destroyed.
		if (elapsed < 0.25f) {
			float fade = 1f - elapsed / 0.25f;
			alpha = 1f - fade;
			float s = Effects.reduced ? 1.5f : 3f * (1f + fade) / 2f;
			scale.x = s;
			scale.y = s;
		} else if (elapsed < 0.25f + 1f) {
			alpha = 1f;
			scale.x = 1.5f;
			scale.y = 1.5f;
			if (!revealed) {
				revealed = true;
				spawnGlint(this, index);
			}
		} else if (elapsed < 0.25f + 1f + 1.75f) {
			alpha = 1f - (elapsed - 0.25f - 1f) / 1.75f;
		} else {
			destroy();
		}
	}
}
