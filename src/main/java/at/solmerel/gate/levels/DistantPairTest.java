/*
 * Population filter that accepts a cell only if the population deems it valid, it is not a pit,
 * and it lies at least 10 distance units from both stored points.
 */
package at.solmerel.gate.levels;

public final class DistantPairTest implements Population.Test {

    public final Population population;
    public final int pointA;
    public final int pointB;

    public DistantPairTest(Population population, int pointA, int pointB) {
        this.population = population;
        this.pointA = pointA;
        this.pointB = pointB;
    }

    @Override
    public final boolean accepts(int cell) {
        Level level = population.level;
        // The && chain short-circuits, so the pit and distance lookups only run for cells that
        // isValidCell already accepts.
        return population.isValidCell(cell)
                && !level.pit[cell]
                && level.distance(cell, pointA) >= 10
                && level.distance(cell, pointB) >= 10;
    }
}
