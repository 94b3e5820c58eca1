/*
 * Orders Integer cells by the weightOf score a level gives each cell paired with one fixed value.
 */
package unnamed;

import at.solmerel.gate.levels.Level;

import java.util.Comparator;

public final class LevelComparator implements Comparator {

    public final Level level;
    public final int mode;
    public final int fixedValue;

    public LevelComparator(int fixedValue, int mode, Level mod) {
        super();
        this.mode = mode;
        this.level = mod;
        this.fixedValue = fixedValue;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        int modeVal = mode;
        Level level = this.level;
        Integer cell1 = (Integer) obj1;
        Integer cell2 = (Integer) obj2;
        int fixed = this.fixedValue;
        switch (modeVal) {
            case 0:
                // Mode 0 passes the cell first and sorts in ascending order; for example, weights
                // 3 and 7 give -1, so the first cell comes first.
                return Integer.compare(level.weightOf(cell1, fixed), level.weightOf(cell2, fixed));
            default:
                // Any other mode passes the fixed value first and swaps the two cells, so higher
                // weights sort first.
                return Integer.compare(level.weightOf(fixed, (int) cell2), level.weightOf(fixed, (int) cell1));
        }
    }
}
