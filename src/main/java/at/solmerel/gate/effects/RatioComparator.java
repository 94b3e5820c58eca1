/*
 * Sorts Reasons.Fact items by how far their chance is from 1, scoring a chance below 1 by its
 * reciprocal.
 */
package at.solmerel.gate.effects;

import java.util.Comparator;

/**
 * Orders facts by how far their ratio is from 1 in either direction, largest first.
 */
public final class RatioComparator implements Comparator {

    public final int mode;

    public RatioComparator(int mode) { this.mode = mode; }

    @Override
    public int compare(Object o, Object o1) {
        Reasons.Fact a = (Reasons.Fact) o;
        Reasons.Fact b = (Reasons.Fact) o1;
        switch (mode) {
            case 0: {
                // Chance 0.25 scores 4 and chance 2 scores 2, so 0.25 sorts first; b is scored
                // into ra, which gives the descending order.
                float ra = Math.max(b.chance, 1f / b.chance);
                float rb = Math.max(a.chance, 1f / a.chance);
                return Float.compare(ra, rb);
            }
            default: {
                float ra = Math.max(b.chance, 1f / b.chance);
                float rb = Math.max(a.chance, 1f / a.chance);
                return Float.compare(ra, rb);
            }
        }
    }
}
