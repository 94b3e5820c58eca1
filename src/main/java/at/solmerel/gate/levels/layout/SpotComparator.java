/*
 * Raw Comparator that casts both arguments to FloorLayout.Spot. It passes the second spot's score
 * first to Float.compare, so higher scores sort first. Any other argument type throws
 * ClassCastException.
 */
package at.solmerel.gate.levels.layout;

import java.util.Comparator;

/** Orders spots by descending score. */
public final class SpotComparator implements Comparator {
    @Override
    public final int compare(Object object, Object object1) {
        FloorLayout.Spot spot = (FloorLayout.Spot) object;
        return Float.compare(((FloorLayout.Spot) object1).score, spot.score);
    }
}
