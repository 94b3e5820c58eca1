package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.tiles.CustomTilemap;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.TileGrid;

import java.util.ArrayList;

/**
 * A 2x2 decorative statue overlaid on a nook found in the level.
 */
public class StoneSlimeStatue extends CustomTilemap {

    public StoneSlimeStatue() {
        image = Assets.Effects.slimeStatueImage;
        width = 2;
        height = 2;
    }

    public static void placeStatue(RegularLevel level) {
        ArrayList<Integer> spots = Nooks.findNookSpots(level, 2, 2);
        // With no nook, nothing is placed and pendingStatue stays as it was.
        if (spots.isEmpty()) return;
        int cell = Random.pickRandom(spots);
        int w = level.width;
        StoneSlimeStatue statue = new StoneSlimeStatue();
        // cell is the top-left corner of the 2x2 area.
        statue.originX = cell % w;
        statue.originY = cell / w;
        level.tilemaps.add(statue);
        // Only the bottom row, cell + w and cell + w + 1, is repainted to tile 34.
        Level.paintTile(cell + w, 34, level);
        Level.paintTile(cell + w + 1, 34, level);
        level.pendingStatue = null;
    }

    @Override
    public final TileGrid createTileGrid() {
        TileGrid grid = super.createTileGrid();
        // Frames 0 to 3 fill the 2x2 grid in row order.
        grid.setTileData(2, new int[]{0, 1, 2, 3});
        return grid;
    }

    @Override
    public final String getName() {
        return Messages.forObject(this, "name");
    }

    @Override
    public final String getDescription() {
        return Messages.forObject(this, "desc");
    }
}
