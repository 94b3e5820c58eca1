/*
 * Predicate whose test depends on kind. Kind 0 treats the argument as a HashSet of classes and
 * checks the tested class against it, while any other kind treats it as a point and forwards
 * rounded coordinates to the tested TileFilter.
 */
package unnamed;

import at.solmerel.gate.utils.PointF;

import java.util.HashSet;
import java.util.function.Predicate;

public final class FilterPredicate2 implements Predicate {
    public final Object filterArg;
    public final int kind;

    public FilterPredicate2(int kind, Object filterArg) {
        this.kind = kind;
        this.filterArg = filterArg;
    }

    @Override
    public final boolean test(Object obj) {
        int kind = this.kind;
        Object filterArg = this.filterArg;
        switch (kind) {
            case 0:
                HashSet<Class> classes = (HashSet<Class>) filterArg;
                Class type = (Class) obj;
                for (Class candidate : classes) {
                    // The relation counts both ways: with the set {Number}, both Integer and
                    // Object match, and an empty set always gives false.
                    if (candidate.isAssignableFrom(type) || type.isAssignableFrom(candidate)) {
                        return true;
                    }
                }
                return false;
            default:
                PointF point = (PointF) filterArg;
                // Math.round takes halves upward, so x 2.5 becomes 3 and x -2.5 becomes -2.
                return ((TileFilter) obj).mouseMoved(Math.round(point.x), Math.round(point.y));
        }
    }
}
