package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.actors.mobs.gate.objects.PuzzleMural;
import at.solmerel.gate.actors.mobs.gate.objects.PuzzlePlate;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * Room holding a {@link PuzzleMural} and three {@link PuzzlePlate}s.
 */
public class PuzzleRoom extends FeatureRoom {

    public PuzzleRoom() {
        setMinSizes(7, 7);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);

        Point center = getCenter();

        PuzzleMural mural = new PuzzleMural();
        // Shuffle the mural's order.
        for (int i = 2; i > 0; i--) {
            // Fisher–Yates shuffle over the first three entries of order.
            int j = Random.nextInt(i + 1);
            int tmp = mural.order[i];
            mural.order[i] = mural.order[j];
            mural.order[j] = tmp;
        }

        // Candidate clues are packed as 10*p0+p1 (p0 != p1) or 100+10*p0+p1; only those the mural's order passes
        // are kept. Clues are then added one by one until exactly one of the six orders passes all of them.
        int[][] orders = {{0,1,2},{0,2,1},{1,0,2},{1,2,0},{2,0,1},{2,1,0}};
        ArrayList<Integer> candidates = new ArrayList<>();
        for (int p0 = 0; p0 < 3; p0++) {
            for (int p1 = 0; p1 < 3; p1++) {
                if (p0 != p1) {
                    // First kind: distinct pairs only, for example p0 = 2, p1 = 0 gives 20. The
                    // second kind, for example 120, includes p0 == p1.
                    int packed = p0 * 10 + p1;
                    // A candidate is kept when violatesClue returns true for the mural's order,
                    // and the same test is applied to the six orders below.
                    if (PuzzleMural.violatesClue(packed, mural.order)) candidates.add(packed);
                }
                int packed = p0 * 10 + 100 + p1;
                if (PuzzleMural.violatesClue(packed, mural.order)) candidates.add(packed);
            }
        }
        // Shuffle the candidates.
        for (int i = candidates.size() - 1; i > 0; i--) {
            // Fisher–Yates shuffle, so clues are added in random order.
            int j = Random.nextInt(i + 1);
            int tmp = candidates.get(i);
            candidates.set(i, candidates.get(j));
            candidates.set(j, tmp);
        }

        ArrayList<Integer> chosen = new ArrayList<>();
        for (int candidate : candidates) {
            chosen.add(candidate);
            int[] clues = new int[chosen.size()];
            for (int k = 0; k < clues.length; k++) clues[k] = chosen.get(k);

            // Counts the orders for which every chosen clue returns true.
            int matches = 0;
            outer:
            for (int[] order : orders) {
                for (int c : clues) {
                    if (!PuzzleMural.violatesClue(c, order)) continue outer;
                }
                matches++;
            }
            // The shortest prefix that leaves exactly one order wins. If no prefix gets there,
            // clues is not assigned here.
            if (matches == 1) {
                mural.clues = clues;
                break;
            }
        }

        mural.placeAt(level.indexOf(new Point(center.x, top + 1)));
        // The chest cell is directly below the mural.
        mural.chest = level.indexOf(new Point(center.x, top + 2));
        level.mobs.add(mural);

        // Three plates two cells apart, at most four rows below the top wall.
        int plateRow = Math.min(bottom - 1, top + 4);
        // Plates sit at centre.x - 2, centre.x and centre.x + 2 with symbols 0, 1 and 2. For
        // example, top 0 and bottom 6 give row min(5, 4) = 4.
        for (int i = 0; i < 3; i++) {
            PuzzlePlate plate = new PuzzlePlate();
            plate.symbol = i;
            plate.placeAt(level.indexOf(new Point(center.x - 2 + i * 2, plateRow)));
            level.mobs.add(plate);
        }

        paintDoor(Room.Door.Type.REGULAR);
    }
}
