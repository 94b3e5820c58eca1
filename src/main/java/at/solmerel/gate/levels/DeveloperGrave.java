/*
 * Provides a one-tile decoration that unlocks the "developer" epitaph page when the hero interacts
 * with it. placeGrave lists every cell of a RegularLevel that is reachable, inside a Chamber, of
 * terrain 5, is neither entrance nor exit, and holds no heap, plant, trap or mob. It keeps only
 * cells whose neighbours are all open and that lie outside every existing custom tile. It then
 * adds a grave at one of those cells, picked at random.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.levels.rooms.standard.Chamber;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.tiles.CustomTilemap;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.TileGrid;

import java.util.ArrayList;

public class DeveloperGrave extends CustomTilemap {

	{
		texture = Assets.Effects.devGraveImage;
	}

	@Override
	public final String name() {
		return Messages.text(this, "name");
	}
	
	@Override
	public final String description() {
		return Messages.text(this, "desc");
	}

	@Override
	public final TileGrid createVisuals() {
		TileGrid visuals = super.createVisuals();
		visuals.setTileData(1, new int[]{0});
		return visuals;
	}
	
	@Override
	public final void interact() {
		// The message and the journal refresh happen only when unlockPage returns true.
		if (Document.EPITAPHS.unlockPage("developer")) {
			GLog.positive(Messages.text(this, "copied"));
			GameScene.updateJournal();
		}
	}
	
	public static void placeGrave(RegularLevel l) {
		
		// Reachability from the level is used for the cell itself; the neighbour test below uses
		// the level's own passable array instead.
		boolean[] passable = l.reachableCells();
		
		ArrayList<Integer> spaces = new ArrayList<>();
		
		for (int pos = 0; pos < l.length; pos++) {
			//free cells of terrain 5 inside a chamber, away from the entrance and exit
			if (passable[pos]
					&& l.roomAt(pos) instanceof Chamber
					&& l.map[pos] == 5
					&& pos != l.entrance()
					&& pos != l.exit()
					&& l.heaps.get(pos) == null
					&& l.plants.get(pos) == null
					&& l.traps.get(pos) == null
					&& l.mobs.mobAt(pos) == null){

				boolean adjacentPathways = true;
				//every neighbouring cell must be inside the level and open
				for (int n : Nav.neighbourOffsets){
					// A neighbour index outside the map, as at the top or bottom edge,
					// disqualifies the cell rather than being skipped.
					if (pos+n < 0 || pos+n >= l.length){
						adjacentPathways = false;
					} else if (!l.passable[pos+n] || l.avoid[pos+n] || l.pit[pos+n]){
						adjacentPathways = false;
					}
				}

				if (!adjacentPathways){
					continue;
				}

				// Converts the index back to tile coordinates for the rectangle test; for example,
				// width 20 and pos 47 give x 7, y 2.
				int x = pos % l.width;
				int y = pos / l.width;

				boolean clear = true;
				for (CustomTilemap r : l.customTiles) {
					if (x >= r.tileX && x < r.tileX + r.tileW &&
							y >= r.tileY && y < r.tileY + r.tileH){
						clear = false;
						break;
					}
				}
				if (clear) {
					spaces.add(pos);
				}
			}
		}
		
		// With no candidate cell the level gets no grave.
		if (spaces.isEmpty()) return;
		else {
			int pos = Random.pick(spaces);
			CustomTilemap decoTile = new DeveloperGrave();
			decoTile.tileX = pos % l.width;
			decoTile.tileY = pos / l.width;
			l.customTiles.add(decoTile);
		}
	}
	
}
