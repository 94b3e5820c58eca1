/*
 * Builds a locked room walled with terrain 6, with a terrain-7 patch and a terrain-29 centre, then
 * places stones on some of the eight cells around the centre, each as its own heap, and hands an
 * IronKey to hall.addItem. A stone cell is accepted only after a flood fill from column 0 at row
 * entry shows that it, the centre and earlier stones together leave every other cell of the hall
 * reachable.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.items.stones.CastStone;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.Interpolator;

public class RunestoneRoom extends FeatureRoom {

    public RunestoneRoom() {
        setLimits( 7, 0, 7, 0 );
    }

    @Override
    public final Place getPlace() {
        return Place.RUNES;
    }

    @Override
    public final void paint( RegularLevel level ) {
        Hall hall = createHall( level );
        int entry = hall.entryOffset;

        hall.paintWalls(6);
        hall.door.upgrade(Room.Door.Type.LOCKED);

        int cx = hall.halfWidth();
        int cy = hall.halfHeight();

        hall.fillRect(cx - 1, cy - 1, 3, 3, 7);
        hall.paintLocal(cx, cy, 29);


        // Try two or three cells around the centre for stones; a cell is taken only if every other open cell
        // stays reachable from the entrance.
        ArrayList<int[]> gaps = new ArrayList<>();
        for (int x = cx - 1; x <= cx + 1; x++) {
            for (int y = cy - 1; y <= cy + 1; y++) {
                if (x == cx && y == cy) continue;
                // Keeps the flood fill's start cell from ever being chosen; this matters only when
                // cx - 1 is 0.
                if (x == 0 && y == entry) continue;
                gaps.add(new int[]{x, y});
            }
        }
        ArrayList<int[]> pillars = new ArrayList<>();
        int desired = Random.nextIntInRange(2, 3);
        // desired counts attempts, not stones: it drops on each pass whether or not the candidate
        // is accepted, so fewer stones than desired can result.
        while (desired > 0 && !gaps.isEmpty()) {
            int[] candidate = Interpolator.pick(gaps);
            boolean[][] blocked = new boolean[hall.width][hall.height];
            blocked[cx][cy] = true;
            blocked[candidate[0]][candidate[1]] = true;
            for (int[] p : pillars) blocked[p[0]][p[1]] = true;
            boolean[][] reach = new boolean[hall.width][hall.height];
            ArrayList<int[]> frontier = new ArrayList<>();
            frontier.add(new int[]{0, entry});
            reach[0][entry] = true;
            int[][] dirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            // Depth-first fill over four-way neighbours using only the blocked grid and
            // hall.inBounds; level.map is not consulted.
            while (!frontier.isEmpty()) {
                int[] cell = frontier.remove(frontier.size() - 1);
                for (int[] d : dirs) {
                    int nx = cell[0] + d[0];
                    int ny = cell[1] + d[1];
                    if (hall.inBounds(nx, ny) && !blocked[nx][ny] && !reach[nx][ny]) {
                        reach[nx][ny] = true;
                        frontier.add(new int[]{nx, ny});
                    }
                }
            }
            // The inner break only leaves the row loop; the allReached test in the outer condition
            // ends the column loop.
            boolean allReached = true;
            for (int x = 0; x < hall.width && allReached; x++) {
                for (int y = 0; y < hall.height; y++) {
                    if (!blocked[x][y] && !reach[x][y]) {
                        allReached = false;
                        break;
                    }
                }
            }
            if (allReached) {
                pillars.add(candidate);
                // int[] compares by reference, so this removes an entry only when candidate is the
                // same array object held in gaps.
                gaps.remove(candidate);
            }
            desired--;
        }

        for (int i = 0; i < pillars.size(); i++) {
            // Only the first stone may come from the level's pending CastStones; the rest, and the
            // first when none is pending, are random stones.
            Item prize = i == 0 ? Loot.pullItemOfClass(level, CastStone.class) : null;
            if (prize == null) prize = Generator.random(Generator.Category.STONE);
            int[] p = pillars.get(i);
            hall.dropAt(prize, p[0], p[1], Heap.Type.HEAP);
        }

        hall.addItem(new IronKey(Run.instance.depth));
    }
}
