/*
 * A compass sprite that points from the current view center toward one target cell. It stays
 * hidden until that cell has been visited or mapped, and after that it stays shown while the index
 * is inside the level. Its rotation is recomputed only when the view center has moved since the
 * last calculation.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Run;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.View;

public class Compass extends Sprite {

    public Compass(int target) {
        copyFrom(Icons.get(Icons.COMPASS));
        pivot.x = width / 2f;
        pivot.y = 12;

        // The cell index is kept for the visited and mapped checks, and its tile center is kept as
        // the world point to aim at.
        cellIndex = target;
        targetPoint = GateTilemap.tileCenter(target);

        drawable = false;
    }

    /**
     * The view center at the last rotation calculation, used to skip the atan2 work while the view
     * is still.
     */
    public final PointF lastViewPos = new PointF();
    public final int cellIndex;
    public final PointF targetPoint;

    @Override
    public final void update() {
        super.update();

        boolean targetKnown = false;
        if (cellIndex >= 0 && cellIndex < Run.instance.level.length) {
            Level level = Run.instance.level;
            // Once shown, the compass is not hidden again by these flags; only an out-of-range
            // index hides it.
            if (!drawable)
                drawable = level.visited[cellIndex] || level.mapped[cellIndex];
            targetKnown = true;
        } else {
            drawable = false;
        }

        if (targetKnown && drawable) {
            PointF currentViewCenter = View.current.center;
            if (currentViewCenter.x != lastViewPos.x || currentViewCenter.y != lastViewPos.y) {

                lastViewPos.x = currentViewCenter.x;
                lastViewPos.y = currentViewCenter.y;

                float currentScreenCenterX = View.current.getCenterX();
                float currentScreenCenterY = View.current.getCenterY();

                // atan2(dx, -dy) gives 0 degrees when the target has the same x and a smaller y
                // than the center. With the center at (0,0) and the target at (10,0), it gives
                // atan2(10, 0) = 90 degrees.
                double angleRadians = Math.atan2(targetPoint.x - currentScreenCenterX, currentScreenCenterY - targetPoint.y);
                this.rotation = (float) Math.toDegrees(angleRadians);
            }
        }
    }
}
