/*
 * Paints a hall with an unlocked door and a DemonSpawner at the middle of its interior, with a
 * CustomFloor tilemap laid over that interior. canConnect and connectTo both refuse tunnel rooms
 * before deferring to the superclass. CustomFloor reads the current level's map when its visuals
 * are created, so the terrain must already be painted by then.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.common.DemonSpawner;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.tiles.CustomTilemap;
import at.solmerel.gate.visuals.TileGrid;

public class DemonSpawnerRoom extends FeatureRoom {

    @Override
    public final boolean canConnect(Room r) {
        //never connects to tunnels
        return !r.isTunnel() && super.canConnect(r);
    }

    @Override
    public final void paint(RegularLevel level) {

        Hall hall = createHall(level);
        hall.paintWalls(5);
        hall.door.upgrade(Room.Door.Type.UNLOCKED);

        // visual flair
        CustomTilemap floor = new CustomFloor();
        // The tilemap covers the interior only, starting one cell inside the walls and spanning
        // width()-2 by height()-2.
        floor.tileX = left + 1;
        floor.tileY = top + 1;
        floor.tileW = width() - 2;
        floor.tileH = height() - 2;
        level.customTiles.add(floor);

        DemonSpawner spawner = new DemonSpawner();
        // The spawner uses the same center formula as createVisuals, so tiles 18, 19 and 20 line
        // up on and beside it.
        spawner.placeAt(level.indexOf(floor.tileX + floor.tileW / 2, floor.tileY + floor.tileH / 2));
        level.mobs.add(spawner);
    }

    @Override
    public final boolean connectTo(Room r) {
        //never connects to tunnels
        return !r.isTunnel() && super.connectTo(r);
    }

    public static class CustomFloor extends CustomTilemap {

        {
            texture = Assets.Scenery.demonSpawnerImage;
        }

        @Override
        public final TileGrid createVisuals() {
            TileGrid gr = super.createVisuals();

            Level level = Run.instance.level;
            // In row-major indexing, mPos - 1 and mPos + 1 are the spawner cell's left and right
            // neighbours.
            int mPos = level.indexOf(tileX + tileW / 2, tileY + tileH / 2);
            // Row-major over the map: column is i % tileW and row is i / tileW, each offset
            // by the start.
            int[] tiles = new int[tileW * tileH];
            for (int i = 0; i < tiles.length; i++) {
                // With tileW 5, tileX 3 and tileY 2, i = 7 gives x 5 and y 3.
                int x = i % tileW + tileX;
                int y = i / tileW + tileY;
                int cPos = level.indexOf(x, y);

                if (cPos == mPos - 1) {
                    tiles[i] = 18;
                } else if (cPos == mPos) {
                    tiles[i] = 19;
                } else if (cPos == mPos + 1) {
                    tiles[i] = 20;
                } else {

                    // Other cells follow the map: 7 gives 31 or 27 by statistics.bonusUnlocked, 5
                    // gives 26, and anything else gives -1.
                    switch (level.map[cPos]) {
                        case 7:
                            tiles[i] = Run.instance.statistics.bonusUnlocked ?
                                    31 : 27;
                            break;
                        case 5:
                            tiles[i] = 26;
                            break;
                        default:
                            tiles[i] = -1;
                    }
                }
            }
            // Tile data is handed over with tileW as the row width, matching the i % tileW layout
            // above.
            gr.setTileData(tileW, tiles);
            return gr;
        }
    }
}
