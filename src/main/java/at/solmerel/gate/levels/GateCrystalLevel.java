/*
 * Builds a fixed 16 by 64 map with a tall central strip, widened bands and an entrance block near
 * the bottom, then sprinkles tile 7 at random over tile 5. It layers three custom tilemaps over
 * that map. It places one GateCrystal, spawns no mobs, and allows arrivals only on free cells next
 * to the entrance. After the base flag pass, or after loading, refreshFlags blocks flagged tiles
 * and the bottom rows and lights a band near the floor, so those changes must run last.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.GateCrystal;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.tiles.CustomTilemap;
import at.solmerel.gate.tiles.GateTileSheet;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.TileGrid;

import java.util.ArrayList;
import java.util.Arrays;

public class GateCrystalLevel extends Level {

    {
        color1 = 0x801500;
        color2 = 0xA68521;
        // Caps the inherited view distance at 4 from construction; build sets it to exactly 4
        // again after laying out the map.
        viewDistance = Math.min(4, viewDistance);
    }

    // parses whitespace-separated numbers, rows separated by '/'
    public static int[] parseGrid(String str) {
        // Values come out in row-major order and row lengths are not checked, so callers must
        // supply rows as wide as the tileW later passed to setTileData. A row that is empty after
        // trimming, such as one after a trailing slash, becomes an empty string, and
        // Integer.parseInt throws NumberFormatException.
        String[] rows = str.split("/");
        ArrayList<Integer> retList = new ArrayList<>();
        for (String row : rows) {
            String[] values = row.trim().split("\\s+");
            for (String value : values) {
                retList.add(Integer.parseInt(value));
            }
        }
        int[] retArray = new int[retList.size()];
        for (int i = 0; i < retArray.length; i++) {
            retArray[i] = retList.get(i);
        }
        return retArray;
    }

    @Override
    public final boolean build() {

        // With width 16 and height 64, entranceX is 8 and entranceY is 54.
        setSize(16, 64);
        Arrays.fill(map, 14);

        int entranceX = (width / 2);
        int entranceY = height - 10;
        // Row 63 is set to 0, then columns 7 to 9 from row 10 through row 62 are set to 5.
        Painter.fill(this, 0, height - 1, width, 1, 0);
        Painter.fill(this, entranceX - 1, 10, 3, height - 11, 5);

        // Rows 61 and 62 widen to columns 6..10 and 5..11; both are overwritten again by the fill
        // from row 56 below.
        paintRow(height - 3, 2, 1);
        paintRow(height - 2, 3, 1);

        // entrance = 8 + 54 * 16 = 872, and the cell one row below, 888, gets 20 as well.
        int entrance = entranceX + entranceY * width;
        Painter.fill(this, 0, entranceY, width, 2, 0);
        map[entrance] = 20;
        map[entrance + width] = 20;
        LevelTransition transition = new LevelTransition(this, entrance, LevelTransition.Type.REGULAR_ENTRANCE);
        // Grows the transition bounds by one column on each side and two rows at the bottom before
        // the transition is registered.
        transition.left--;
        transition.right++;
        transition.bottom += 2;
        transitions.add(transition);

        // Rows 56 to 63 become 5, replacing the earlier fills there; columns 7..9 of row 56 then
        // get 20.
        Painter.fill(this, 0, height - 8, width, 8, 5);
        Painter.fill(this, entranceX - 1, height - 8, 3, 1, 20);

        // scatter some grass over the empty floor
        for (int i = 0; i < length; i++) {
            // The pass covers the whole map, including the bottom rows just filled, and gives each
            // tile-5 cell a 1 in 5 chance.
            if (map[i] == 5 && Random.nextInt(5) == 0) {
                map[i] = 7;
            }
        }

        // These run after the scatter, so rows 9..15 in columns 6..10 and rows 10..14 in columns
        // 5..11 always end as plain 5.
        paintRow(9, 2, 7);
        paintRow(10, 3, 5);

        feeling = Feeling.NONE;
        viewDistance = 4;

        // CustomFloor covers columns 5..11 from row 0 down to row 53, just above the entrance row.
        // CenterPieceVisuals starts at row 54 and, at 10 rows, ends on the last row, 63.
        CustomTilemap vis = new CustomFloor();
        vis.tileX = 5;
        vis.tileY = 0;
        vis.tileW = 7;
        vis.tileH = entranceY;
        customTiles.add(vis);

        vis = new CenterPieceVisuals();
        vis.tileX = 0;
        vis.tileY = entranceY;
        customTiles.add(vis);

        // The wall overlay starts one row higher, at row 53, and goes into customTileSet rather
        // than customTiles.
        vis = new CenterPieceWalls();
        vis.tileX = 0;
        vis.tileY = height - 11;
        customTileSet.add(vis);

        return true;
    }

    // fills rows centered on the middle column, range cells to each side
    public final void paintRow(int y, int range, int middle) {
        // Spans columns width/2 - range through width/2 + range. The third argument is the number
        // of rows from y, passed as the fill height, so with width 16, paintRow(10, 3, 5) fills
        // columns 5..11 over rows 10..14.
        Painter.fill(this, width / 2 - range, y, range * 2 + 1, middle, 5);
    }

    @Override
    public final void afterBuild() {
        //don't do anything
    }

    @Override
    public final void createItems() {
        // Cell 200 is column 8, row 12, inside the central block painted by paintRow.
        ItemDrop.dropItemAt(this, new GateCrystal(), 200);
    }

    @Override
    public final void createMobs() {
        //none
    }

    /**
     * Only the neighbours of entrance() are considered. A LARGE character also needs openSpace at
     * the cell. Returns -1 when every neighbour fails, otherwise one passing neighbour at random.
     */
    @Override
    public final int findFreeCell(Char ch) {

        ArrayList<Integer> candidates = new ArrayList<>();

        for (int i : Nav.neighbourOffsets) {
            int cell = entrance() + i;
            boolean blocked = Char.hasProperty(ch, Char.Property.LARGE) && !openSpace[cell];
            if (passable[cell] && Turns.occupancy.getAt(cell) == null && !blocked) {
                candidates.add(cell);
            }
        }

        return candidates.isEmpty() ? -1 : Random.pickRandom(candidates);

    }

    @Override
    public final Layer createVisuals() {
        super.createVisuals();

        Layer layer = this.visuals;
        // Adds thirteen Stream effects from GateChapter5Level at randomCells(13) to the layer the
        // super call set up.
        for (int i : randomCells(13)) {
            layer.add(new GateChapter5Level.Stream(i));
        }

        return this.visuals;
    }

    @Override
    public final void updateFlags() {
        // refreshFlags runs after the base pass so its blocked and lit cells are not overwritten;
        // restoreFromBundle repeats it for a loaded level.
        super.updateFlags();

        refreshFlags();
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);

        refreshFlags();
    }

    public final void refreshFlags() {
        for (int i = 0; i < length; i++) {
            // Any cell whose tile has bit 1 set in Terrain.tileFlags becomes solid, impassable and
            // unvisited.
            if ((Terrain.tileFlags[map[i]] & 1) != 0) {
                visited[i] = passable[i] = false;
                solid[i] = true;
            }
        }

        // the bottom rows are never walkable
        for (int i = (height - 8) * width; i < length; i++) {
            // Starts at row 56, cell (64 - 8) * 16 = 896, and runs to the last cell, 1023.
            visited[i] = passable[i] = false;
            solid[i] = true;
        }

        // From row 55, cell 880, downward: columns 4..12 are lit except on the last row, and every
        // other cell has dark cleared. For example, cell 885 is column 5 and lit, while cell 1016
        // is column 8 on row 63 and only loses dark.
        for (int i = (height - 9) * width; i < length; i++) {
            if (i % width >= 4 && i % width <= 12 && i < length - width) {
                lit[i] = true;
            } else {
                dark[i] = false;
            }
        }
    }

    @Override
    public final String tileName(int tile) {
        // Names for these tile values come from GateChapter5Level's message keys; other values
        // fall back to Level.
        switch (tile) {
            case 13:
                return Messages.get(GateChapter5Level.class, "water_name");
            case 10:
                return Messages.get(GateChapter5Level.class, "grass_name");
            case 11:
                return Messages.get(GateChapter5Level.class, "high_grass_name");
            case 29:
            case 30:
                return Messages.get(GateChapter5Level.class, "statue_name");
            default:
                return super.tileName(tile);
        }
    }

    @Override
    public final Mob createMob() { return null; }

    @Override
    public final String tileDesc(int tile) {
        // Descriptions use GateChapter5Level's keys in the same way; any other value goes to
        // Level.
        switch (tile) {
            case 13:
                return Messages.get(GateChapter5Level.class, "water_desc");
            case 3:
                return Messages.get(GateChapter5Level.class, "bookshelf_desc");
            case 29:
            case 30:
                return Messages.get(GateChapter5Level.class, "statue_desc");
            default:
                return super.tileDesc(tile);
        }
    }

    @Override
    public final String getChapterName() { return Assets.Scenery.CRYSTAL_CHAPTER; }

    @Override
    public final String getTileset() { return Assets.Scenery.waterImage; }

    /**
     * Paints the 7-wide strip above the entrance. It copies the 7 by 7 layout into rows 9..15 and
     * derives every other cell from the level map.
     */
    public static class CustomFloor extends CustomTilemap {

        /**
         * 49 values, seven rows of seven, consumed in order by createVisuals starting at the
         * matched cell.
         */
        public static final int[] layout = parseGrid(
                "-1 42 46 46 46 43 -1 / " +
                        "42 46 46 46 46 46 43 / " +
                        "46 46 45 19 44 46 46 / " +
                        "46 46 19 19 19 46 46 / " +
                        "46 46 43 19 42 46 46 / " +
                        "44 46 46 19 46 46 45 / " +
                        "-1 44 45 19 44 45 -1");

        {
            texture = Assets.Scenery.CRYSTAL_CENTER;
        }

        @Override
        public final TileGrid createVisuals() {

            TileGrid grid = super.createVisuals();

            // 197 - 3 * 16 = 149, which is x 5, y 9 when cells are x + y * tileW: the top-left of
            // the painted centre area.
            int yOffset = 197 - 3 * Run.instance.level.width;

            // pos tracks the map cell for data[i]. It is re-anchored at the start of each tile row
            // because the strip is 7 wide while map rows are 16.
            int pos = Run.instance.level.indexOf(tileX, tileY);
            int[] data = new int[tileW * tileH];

            for (int i = 0; i < data.length; i++) {

                if (i % tileW == 0) {
                    pos = Run.instance.level.indexOf(tileX, tileY + i / tileW);
                }

                // Matches once, at i = 63 (row 9, since 5 + 9 * 16 = 149). The inner loop then
                // consumes all 49 layout values and leaves i at 112.
                if (pos == yOffset) {

                    for (int j : layout) {

                        // A cell already set to 6 by the check below, from the row above, keeps 6
                        // instead of taking the layout value.
                        if (data[i] == 0) {
                            data[i] = j;
                        }

                        // A 46 becomes 47 where TILE_HARDNESS at the map cell is 50 or more. In
                        // hard mode any value above 40 then gains 8, so such a cell ends at 55.
                        if (data[i] == 46 && GateTileSheet.TILE_HARDNESS[pos] >= 50) {
                            data[i]++;
                        }

                        if (Run.instance.statistics.hardMode && data[i] > 40) {
                            data[i] += 8;
                        }

                        // Writes 6 into the tile one row down when this map cell is not 14 but the
                        // cell below it is.
                        if (Run.instance.level.map[pos] != 14 && Run.instance.level.map[pos + Run.instance.level.width] == 14) {
                            data[i + tileW] = 6;
                        }

                        // i and pos advance inside the inner loop, so each layout cell skips the
                        // outer loop's own step; pos is re-anchored at row boundaries exactly as
                        // above.
                        i++;
                        pos++;

                        if (i % tileW == 0) {
                            pos = Run.instance.level.indexOf(tileX, tileY + i / tileW);
                        }

                    }

                }

                // Outside the layout block, the map value decides: 7 gives 27, or 31 in hard mode;
                // 5 gives 19; and any cell still at 0 becomes -1.
                int tile = Run.instance.level.map[pos];

                if (tile == 7) {
                    data[i] = Run.instance.statistics.hardMode ? 31 : 27;
                } else if (tile == 5) {
                    data[i] = 19;
                } else if (data[i] == 0) {
                    data[i] = -1;
                }

                pos++;

            }

            grid.setTileData(tileW, data);

            return grid;
        }
    }

    /**
     * Draws its fixed layout unchanged. tileW and tileH are fixed in the initializer, while tileX
     * and tileY come from build.
     */
    public static class CenterPieceVisuals extends CustomTilemap {

        /**
         * 10 rows of 16, matching the size set below; setTileData splits it back into rows by
         * tileW.
         */
        public static final int[] layout = parseGrid(
                "-1 -1 -1 -1 -1 -1 -1 -1 19 -1 -1 -1 -1 -1 -1 -1 / " +

                        "0 0 0 0 8 9 10 11 19 11 12 13 14 0 0 0 / " +
                        "0 0 0 0 16 17 18 31 19 31 20 21 22 0 0 0 / " +
                        "0 0 0 0 24 25 26 19 19 19 28 29 30 0 0 0 / " +
                        "0 0 0 0 24 25 26 19 19 19 28 29 30 0 0 0 / " +
                        "0 0 0 0 24 25 26 19 19 19 28 29 30 0 0 0 / " +
                        "0 0 0 0 24 25 34 35 35 35 34 29 30 0 0 0 / " +

                        "0 0 0 0 40 41 36 36 36 36 36 40 41 0 0 0 / " +
                        "0 0 0 0 48 49 36 36 36 36 36 48 49 0 0 0 / " +

                        "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0");

        {
            texture = Assets.Scenery.CRYSTAL_CENTER;
            tileW = 16;
            tileH = 10;
        }

        @Override
        public final TileGrid createVisuals() {

            TileGrid grid = super.createVisuals();

            grid.setTileData(tileW, layout);

            return grid;
        }
    }

    /**
     * Works like CenterPieceVisuals with a 16 by 9 layout of 144 values, which must equal tileW
     * times tileH for setTileData.
     */
    public static class CenterPieceWalls extends CustomTilemap {

        public static final int[] layout = parseGrid("4 4 4 4 4 4 4 5 7 3 4 4 4 4 4 4 / "
                                                    + "0 0 0 0 0 0 0 1 15 2 0 0 0 0 0 0 / "
                                                    + "-1 -1 -1 -1 -1 -1 -1 -1 23 -1 -1 -1 -1 -1 -1 -1 / "
                                                    + "-1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 / "
                                                    + "-1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 / "
                                                    + "-1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 / "
                                                    + "-1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 / "
                                                    + "-1 -1 -1 -1 32 33 -1 -1 -1 -1 -1 32 33 -1 -1 -1 / "
                                                    + "-1 -1 -1 -1 40 41 -1 -1 -1 -1 -1 40 41 -1 -1 -1");

        {
            texture = Assets.Scenery.CRYSTAL_CENTER;
            tileW = 16;
            tileH = 9;
        }

        @Override
        public final TileGrid createVisuals() {

            TileGrid grid = super.createVisuals();
            grid.setTileData(tileW, layout);

            return grid;
        }
    }
}
