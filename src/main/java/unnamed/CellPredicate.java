/*
 * Tests a level cell index in one of three ways, picked by kind. Kind 0 accepts a cell when none
 * of its eight neighbours holds map value 3 in the hall's level. Kind 1 defers to the summoning
 * ability. Any other kind accepts cells that aren't solid, and for a LARGE character only those
 * also marked as open space.
 */
package unnamed;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.abilities.SummonedAbility;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.rooms.special.Hall;

import java.util.function.IntPredicate;

public final class CellPredicate implements IntPredicate {
    /**
     * Picks the check in test: 0, 1, or any other value for the character check.
     */
    public final int kind;
    /**
     * Cast to match kind: a Hall for 0, a SummonedAbility for 1, and a Char for any other kind.
     */
    public final Object target;

    public CellPredicate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(int i) {
        int kind = this.kind;
        boolean found = false;
        Object target = this.target;
        switch (kind) {
            case 0: {
                int[] neighbours = new int[8];
                Level level = ((Hall) target).level;
                int width = level.width;
                // The offsets address the eight surrounding cells of a row-major map; with width
                // 10, cell 25 checks 14, 15, 16, 24, 26, 34, 35 and 36.
                int rowUp = -width;
                neighbours[0] = rowUp - 1;
                neighbours[1] = rowUp;
                neighbours[2] = rowUp + 1;
                neighbours[3] = -1;
                neighbours[4] = 1;
                neighbours[5] = width - 1;
                neighbours[6] = width;
                neighbours[7] = width + 1;
                for (int k = 0; k < 8; ++k) {
                    final int neighbour = neighbours[k] + i;
                    // Only the flat array bounds are checked, so for a cell in the first or last
                    // column the sideways offsets land in the neighbouring row.
                    if (neighbour >= 0 && neighbour < level.length && level.map[neighbour] == 3) {
                        found = true;
                        break;
                    }
                }
                return !found;
            }
            case 1: {
                return ((SummonedAbility) target).canSummonAt(i);
            }
            default: {
                if (!Run.instance.level.solid[i]) {
                    return !Char.hasProperty((Char) target, Char.Property.LARGE) || Run.instance.level.openSpace[i];
                }
                // A solid cell fails, since found is still false on this path.
                return found;
            }
        }
    }
}
