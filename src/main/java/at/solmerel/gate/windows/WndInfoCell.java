/*
 * Builds and shows the info window for one map cell. showInfo prefers the level's own dialog for
 * the cell; otherwise it takes a sprite from spriteAt, a name and description from the cell or its
 * terrain, and descriptions of blobs in visible cells.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.actors.mobs.gate.objects.GateObject;

import at.solmerel.gate.actors.mobs.Mob;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.tiles.CustomTilemap;
import at.solmerel.gate.tiles.GateTerrainTilemap;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.visuals.Sprite;

import java.util.ArrayList;
import java.util.Collection;

public class WndInfoCell extends InfoWindow {

	/**
	 * Picks the first source that applies: a custom tilemap tile covering the cell, then a
	 * GateObject on the cell, then the gate, water-value or ordinary terrain sprite.
	 */
	public static Sprite spriteAt(int cell){

		// the cell's flags override the stored terrain
		int terr = Run.instance.level.map[cell];
		// The water flag wins over pit; both replace the stored terrain, and the water value also
		// selects the ambient-asset branch below.
		if (Run.instance.level.water[cell])     terr = 13;
		else if (Run.instance.level.pit[cell]) terr = 14;

		//if the terrain is a custom tilemap, return a sprite from it
		int x = cell % Run.instance.level.width;
		int y = cell / Run.instance.level.width;
		// Both collections are joined into one list; a covering tilemap with no tile there, or no
		// texture, lets the search continue.
		ArrayList<CustomTilemap> customTiles = new ArrayList<>(Run.instance.level.customTiles);
		customTiles.addAll(Run.instance.level.customTileSet);

		Sprite customSprite = null;
		for (CustomTilemap cust : customTiles){
			if (x >= cust.tileX && x < cust.tileX+cust.tileW
					&& y >= cust.tileY && y < cust.tileY+cust.tileH){
				// the tile's 16x16 cell of the tilemap's texture, counted row by row
				Integer tile = cust.tileAt(x - cust.tileX, y - cust.tileY);
				if (tile != null && cust.texture != null) {
					Sprite sp = new Sprite(cust.texture);
					// At least 1 column, so a texture narrower than a tile still works; with 4
					// columns, tile 6 is column 2, row 1, at (2 × SIZE, SIZE).
					int cols = Math.max(1, sp.texture.width / CustomTilemap.SIZE);
					sp.setPixelRegion((tile % cols) * CustomTilemap.SIZE, (tile / cols) * CustomTilemap.SIZE,
							CustomTilemap.SIZE, CustomTilemap.SIZE);
					customSprite = sp;
				}
			}
			if (customSprite != null) break;
		}
		if (customSprite != null){
			return customSprite;
		}

		// a cell object (mural, brazier, rift, shrine...) shows its own sprite
		Mob feature = Run.instance.level.mobs.mobAt(cell);
		if (feature instanceof GateObject){
			return feature.createSprite();
		}

		// The sprite is chosen by whether the RED_GATE trait is active.
		if (Level.isGate(terr)){
			return !GateTrait.isActive(GateTrait.RED_GATE)
					? GateVfx.createSprite("gate_portal")
					: GateVfx.createSprite("gate_portal_red");
		} else if (terr == 13){
			Sprite sp = new Sprite(GateBiome.resolveAsset(
					Run.instance.level.getAmbientAsset()));
			sp.setPixelRegion(0, 0, 16, 16);
			return sp;
		} else {
			return GateTerrainTilemap.tileSprite(cell, terr);
		}
	}

	public static void showInfo(int cell){
		// A custom dialog skips all the steps below, including markInspected.
		Dialog window = Run.instance.level.customDialog(cell);
		if (window == null) {
			Sprite spr = spriteAt(cell);
			String desc = Run.instance.level.cellName(cell);
			// The fallbacks use the stored terrain, not the flag-overridden value from spriteAt.
			if (desc == null) desc = Run.instance.level.tileName(Run.instance.level.map[cell]);
			String details = Run.instance.level.cellDesc(cell);
			if (details == null) details = Run.instance.level.tileDesc(Run.instance.level.map[cell]);

			// Blob text is added only for visible cells, and only for blobs with volume in this
			// cell, each after a blank line.
			if (Run.instance.level.visible[cell]){
				for (Blob b : Run.instance.level.blobs.values()){
					//only blobs present in this cell are described
					String blobInfo = b.cellVolume(cell) > 0 ? b.describe() : null;
					if (blobInfo != null && !blobInfo.isEmpty()){
						if (details.length() > 0) details = details.concat("\n\n");
						details = details.concat(blobInfo);
					}
				}
			}

			window = new WndInfoCell(spr, desc,
					details.length() == 0 ? Messages.get(WndInfoCell.class, "nothing") : details);
			Run.instance.level.markInspected(cell);
		}
		GameScene.show(window);
	}


	public WndInfoCell(Sprite icon, String title, String text) {
		super(icon, title, text);
	}

}
