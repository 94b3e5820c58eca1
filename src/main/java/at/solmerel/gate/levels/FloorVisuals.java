/*
 * Provides floor-level emitters tied to a level's cells. Draught covers one 16x16 tile area from
 * construction. On each update it stops emitting once its cell leaves the level's mechanism
 * secrets, and it draws and advances only while that cell is visible.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;

/**
 * Floor-level visual effects.
 */
final class FloorVisuals {

    private FloorVisuals() {}

    /** Emits over its cell while the cell is visible; stops once the cell's mechanism is gone. */
    public static class Draught extends Emitter {

        public final Level level;
        public final int cell;

        public Draught(Level L, int on) {
            level = L;
            cell = on;

            PointF p = GateTilemap.tileOrigin(cell);
            setArea(p.x, p.y, 16.0f, 16.0f);

            start(Speck.factory(109, false), 1.6f, 0);
        }

        @Override
        public final void update() {

            if (emitting && !level.secrets.mechanisms.containsKey(cell)) {
                emitting = false;
            }

            // A cell outside the visibility array counts as not visible.
            boolean v = cell < level.visible.length && level.visible[cell];
            drawable = v;

            if (v) {
                super.update();
            }
        }

    }
}
