package at.solmerel.gate.effects.particles;

import at.solmerel.gate.Run;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;

public final class FlowParticle {

    private FlowParticle() {} // no instances

    /**
     * Emits along the top strip of a tile. Only runs and shows while the
     * tile's flag in the level is set.
     */
    public static class Stream extends Emitter {
        public final int tileIndex;

        public Stream(int cell) {
            tileIndex = cell;
            PointF origin = GateTilemap.tileOrigin(cell);

            // a one-pixel strip across the bottom edge of the tile
            float w = 16f;
            float h = 0;
            float baseX = origin.x;
            float baseY = origin.y + 16f - 1;

            setArea(baseX, baseY, w, h);
            // Emits forever, 20 per second, or 10 when `Emitter.dense` is set.
            start(Particles.snowFall, 0.05f, 0);
        }

        @Override
        public final void update() {
            boolean[] open = Run.instance.level.passable;
            // A cell index past the end of `tileOpen` counts as closed. While closed, emission and
            // the spawn timer are frozen and the stream isn't drawn.
            boolean on = tileIndex < open.length && open[tileIndex];
            drawable = on;
            if (on) super.update();
        }
    }
}
