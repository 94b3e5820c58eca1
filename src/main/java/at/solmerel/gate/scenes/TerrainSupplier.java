/*
 * Builds the terrain feature sprite for one cell from the current level's map on each get.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.Run;
import at.solmerel.gate.tiles.TerrainFeaturesTilemap;

import java.util.function.Supplier;

// supplies the terrain feature sprite of a cell; both kinds build the same sprite
public final class TerrainSupplier implements Supplier {

    public final int kind;
    /**
     * An index into Run.instance.level.map, so it must lie inside the current level's map.
     */
    public final int cell;

    public TerrainSupplier(int cell, int kind) {
        this.kind = kind;
        this.cell = cell;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return TerrainFeaturesTilemap.createFeatureSprite(cell, Run.instance.level.map[cell]);
            default:
                return TerrainFeaturesTilemap.createFeatureSprite(cell, Run.instance.level.map[cell]);
        }
    }
}
