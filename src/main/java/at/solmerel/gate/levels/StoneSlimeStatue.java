/*
 * A 2x2 custom tilemap that draws a slime statue texture. placeStatue picks a random 2x2 nook,
 * registers the statue with its top-left at that cell, marks the two lower cells as terrain 34 and
 * clears the level's pendingStatue. The name and description come from message keys.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.tiles.CustomTilemap;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.TileGrid;

import java.util.ArrayList;

public class StoneSlimeStatue extends CustomTilemap {

    public StoneSlimeStatue() {
        texture = Assets.Effects.slimeStatueImage;
        tileW = 2;
        tileH = 2;
    }

    public static void placeStatue(RegularLevel level) {
        ArrayList<Integer> spots = Nooks.findNookSpots(level, 2, 2);
        // Returns without placing anything or clearing pendingStatue when no nook fits.
        if (spots.isEmpty()) return;
        int cell = Random.pickRandom(spots);
        int w = level.width;
        StoneSlimeStatue statue = new StoneSlimeStatue();
        // Splits the cell index into column and row; for example with width 32, cell 70 gives x 6
        // and y 2.
        statue.tileX = cell % w;
        statue.tileY = cell / w;
        level.customTiles.add(statue);
        // Only the bottom row (cell + w and cell + w + 1) is changed to terrain 34; the top row
        // keeps its terrain.
        Level.set(cell + w, 34, level);
        Level.set(cell + w + 1, 34, level);
        level.pendingStatue = null;
    }

    @Override
    public final TileGrid createVisuals() {
        TileGrid grid = super.createVisuals();
        // Grid width 2 with frames 0 to 3 lays the four texture frames out in reading order across
        // the 2x2 area.
        grid.setTileData(2, new int[]{0, 1, 2, 3});
        return grid;
    }

    @Override
    public final String name() {
        return Messages.forObject(this, "name");
    }

    @Override
    public final String description() {
        return Messages.forObject(this, "desc");
    }
}
