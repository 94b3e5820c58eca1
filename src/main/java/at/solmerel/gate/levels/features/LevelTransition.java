/*
 * A rectangle of level cells that marks a transition, with its own type and a destination depth,
 * branch, type and optional realm. The short constructor derives the destination from the run's
 * current depth and branch, then hands the rest to the full constructor. The full constructor
 * records the level width, which centerCell and contains need to turn x and y into row-major cell
 * indices. The fields round-trip through a Bundle, and keys that are absent get defaults on
 * restore.
 */
package at.solmerel.gate.levels.features;

import at.solmerel.gate.Run;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Rect;

public class LevelTransition extends Rect implements Bundlable {
    public int destDepth;
    public int destBranch;
    public Type destType;
    public int width = 0;
    public Type type;
    public String realm;

    public enum Type {
        SURFACE,
        REGULAR_ENTRANCE,
        REGULAR_EXIT,
        BRANCH_ENTRANCE,
        BRANCH_EXIT
    }

    public LevelTransition() {
    }

    /**
     * A regular entrance leads one depth up to a regular exit, and a regular exit leads one depth
     * down to a regular entrance. For example, an entrance at depth 3 targets depth 2. Branch
     * types have no case, so they keep the depth 0, branch 0 and null type set by the delegated
     * call.
     */
    public LevelTransition(Level level, int cell, Type type) {
        this(level, cell, type, 0, 0, null);
        switch (type) {
            case REGULAR_ENTRANCE, REGULAR_EXIT -> {
                int increment = type == Type.REGULAR_ENTRANCE ? -1 : 1;
                destDepth = Run.instance.depth + increment;

                destBranch = Run.instance.branch;
                destType = type == Type.REGULAR_ENTRANCE ? Type.REGULAR_EXIT : Type.REGULAR_ENTRANCE;
            }
            case SURFACE -> {
                destDepth = 0;
                destBranch = 0;
                destType = null;
            }
        }
    }

    public LevelTransition(Level level, int cell, Type type, int destDepth, int destBranch, Type destType) {
        super();
        width = level.width;
        // The rect starts as a single cell, with left equal to right and top equal to bottom.
        Point p = level.cellToPoint(cell);
        set(p.x, p.y, p.x, p.y);
        this.type = type;
        this.destDepth = destDepth;
        this.destBranch = destBranch;
        this.destType = destType;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        bundle.putInts("rect", new int[]{this.left, this.top, this.right, this.bottom});
        bundle.putEnum("type", type);
        bundle.putAt(destDepth, "dest_depth");
        bundle.putAt(destBranch, "dest_branch");
        // dest_type is written only when present; restore falls back to null when the key is
        // missing.
        if (destType != null) {
            bundle.putEnum("dest_type", destType);
        }
        bundle.putAt(width, "width");
        if (realm != null) bundle.putString("realm", realm);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        int[] ints = bundle.getInts("rect");
        set(ints[0], ints[1], ints[2], ints[3]);
        // A missing type key restores as SURFACE.
        type = bundle.getEnum("type", Type.class, Type.SURFACE);
        destDepth = bundle.getInt("dest_depth");
        destBranch = bundle.getInt("dest_branch");
        destType = bundle.getEnum("dest_type", Type.class, null);
        width = bundle.getInt("width");
        // realm stays null unless the bundle holds the key.
        realm = bundle.contains("realm") ? bundle.getString("realm") : null;
    }

    public final int centerCell() {
        int x = (right + left) / 2;
        // An odd span means an even number of cells and two middle columns. Example: left 2, right
        // 5 gives x 3, and Random.nextInt(2) breaks the tie.
        x += (right - left) % 2 == 1 ? Random.nextInt(2) : 0;
        // Rows break ties the same way the columns do.
        int y = (bottom + top) / 2;
        y += (bottom - top) % 2 == 1 ? Random.nextInt(2) : 0;
        // Row-major index: with width 20, x 3 and y 4 give cell 83.
        return x + width * y;
    }

    public final boolean contains(int cell) {
        // Splits the cell with the stored width; for width 20, cell 83 gives x 3 and y 4.
        int x = cell % width;
        int y = cell / width;
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
