/*
 * Population filter whose acceptance rule is picked by an integer kind fixed at construction.
 * Kinds 3 and 2 delegate to the population's own validity checks, kinds 1 and 0 also reject the
 * level exit, and any other value needs a floor cell beside a map value of 0.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.grid.Nav;

public final class PopulationKindTest implements Population.Test {

    public final Population population;
    public final int kind;

    public PopulationKindTest(Population population, int kind) {
        this.kind = kind;
        this.population = population;
    }

    @Override
    public final boolean accepts(int cell) {
        switch (kind) {
            case 3:
                return population.isValidCell(cell);
            case 2:
                return population.isValidFloorCell(cell);
            case 1:
                return population.isValidCell(cell) && cell != population.level.exit();
            case 0:
                return population.isValidCell(cell) && cell != population.level.exit();
            default:
                // Every kind outside 0 to 3 lands here: the cell must pass isValidFloorCell and at
                // least one offset in Nav.cardinalOffsetsRing must reach a map value of 0. The
                // first match returns true, and a non-floor cell returns false without checking
                // neighbours.
                if (population.isValidFloorCell(cell)) {
                    for (int offset : Nav.cardinalOffsetsRing) {
                        if (population.level.map[cell + offset] == 0) {
                            return true;
                        }
                    }
                }
                return false;
        }
    }
}
