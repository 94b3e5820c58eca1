package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.Gate;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.features.Maze;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.levels.rooms.special.Loot;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ItemSupplier;
import unnamed.KeyedComparator;

/**
 * A hidden room filled with a randomly carved maze.
 *
 * <p>A loot chest is placed on the reachable cell farthest from the hall's centre.
 * Gold and a potion or scroll go into dead ends at least 6 steps away from that chest.
 *
 * @see Maze
 */
public class SecretMazeRoom extends HiddenRoom {

    {
        setLimits(14, 18, 14, 18);
    }

    /**
     * BFS step distance from {@code entranceCell} to every cell inside the room with
     * terrain 5; -1 where a cell is not reached.
     */
    public final int[] computeDistances(RegularLevel level, int entranceCell) {
        // BFS over the flattened map, where neighbours are ±1 for columns and ±W for rows. The
        // entrance gets distance 0 whatever its terrain.
        int W = level.width;
        int L = level.length;
        int[] dist = new int[L];
        Arrays.fill(dist, -1);
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        dist[entranceCell] = 0;
        queue.add(entranceCell);
        int[] offsets = {-1, +1, -W, +W};
        while (!queue.isEmpty()) {
            int cell = queue.poll();
            for (int off : offsets) {
                int neighbour = cell + off;
                // This test runs before dist and map are indexed, so a neighbour outside the room
                // is dropped first. That includes a ±1 step that wraps to another row.
                if (!isInside(level.cellToPoint(neighbour))) continue;
                if (dist[neighbour] >= 0) continue;
                if (level.map[neighbour] != 5) continue;
                dist[neighbour] = dist[cell] + 1;
                queue.add(neighbour);
            }
        }
        return dist;
    }

    @Override
    public final void paint(RegularLevel level) {
        Hall hall = this.createHall(level);

        int hW = this.width();
        int hH = this.height();

        // Door positions in room-local coordinates.
        ArrayList<Point> doorLocals = new ArrayList<>();
        for (Room.Door door : doors.values()) {
            if (door != null) doorLocals.add(new Point(door.x - left, door.y - top));
        }

        // Local-coord wall map for the carver (true = wall).
        boolean[][] maze = new boolean[hW][hH];
        for (boolean[] col : maze) Arrays.fill(col, true);

        // Below 5 there is no space for a border plus two odd cells two apart, so the else branch
        // opens the interior instead.
        if (hW >= 5 && hH >= 5) {
            // Depth-first maze carve, starting at a random odd cell.
            ArrayDeque<int[]> stack = new ArrayDeque<>();
            // (hW - 1) / 2 counts the odd columns inside the border. hW = 15 gives 7, so x is one
            // of 1, 3, …, 13, and 13 is hW - 2.
            int[] start = new int[]{1 + Random.nextInt((hW - 1) / 2) * 2, 1 + Random.nextInt((hH - 1) / 2) * 2};
            maze[start[0]][start[1]] = false;
            stack.push(start);

            while (!stack.isEmpty()) {
                int[] current = stack.peek();
                ArrayList<int[]> jumps = new ArrayList<>();
                for (int[] offset : Maze.JUMP_OFFSETS) {
                    int cx = current[0] + offset[0];
                    int cy = current[1] + offset[1];
                    // The target must be inside the border and still a wall, meaning not yet
                    // visited. This keeps the outer ring solid.
                    if (cx >= 1 && cy >= 1 && cx <= hW - 2 && cy <= hH - 2 && maze[cx][cy]) jumps.add(offset);
                }
                // No unvisited target is left, so backtrack. The loop ends once the stack is
                // empty.
                if (jumps.isEmpty()) {
                    stack.pop();
                } else {
                    int[] offset = Random.pickRandom(jumps);
                    // Half the jump is the wall cell between the current cell and the target;
                    // opening it joins the two.
                    maze[current[0] + (offset[0] / 2)][current[1] + (offset[1] / 2)] = false;
                    int[] next = new int[]{current[0] + offset[0], current[1] + offset[1]};
                    maze[next[0]][next[1]] = false;
                    stack.push(next);
                }
            }

            // Open a random wall of some dead ends (1 in 6) to add loops.
            for (int x = 1; x <= hW - 2; x += 2) {
                for (int y = 1; y <= hH - 2; y += 2) {
                    ArrayList<int[]> candidates = new ArrayList<>();
                    int passages = 0;
                    for (int[] offset : Maze.JUMP_OFFSETS) {
                        int cx = x + offset[0];
                        int cy = y + offset[1];
                        if (cx >= 1 && cy >= 1 && cx <= hW - 2 && cy <= hH - 2) {
                            // A wall that is already open counts as a passage. A closed one is a
                            // candidate to open.
                            if (!maze[x + (offset[0] / 2)][y + (offset[1] / 2)]) passages++;
                            else candidates.add(offset);
                        }
                    }
                    // One passage means a dead end. Only about 1 in 6 dead ends gets a second
                    // opening.
                    if (passages == 1 && !candidates.isEmpty() && Random.nextInt(6) == 0) {
                        int[] offset = Random.pickRandom(candidates);
                        maze[x + (offset[0] / 2)][y + (offset[1] / 2)] = false;
                    }
                }
            }

            // Connect each door to the part of the maze reachable from (1, 1).
            for (Point entrance : doorLocals) {
                // Inward step from the door: a door on the left wall gives dx = 1, one on the
                // bottom wall gives dy = -1.
                int dx = (entrance.x == 0) ? 1 : (entrance.x == hW - 1) ? -1 : 0;
                int dy = (entrance.y == 0) ? 1 : (entrance.y == hH - 1) ? -1 : 0;
                maze[entrance.x][entrance.y] = false;

                // Flood-fill the open cells reachable from (1, 1).
                boolean[][] reached = new boolean[hW][hH];
                ArrayDeque<int[]> queue = new ArrayDeque<>();
                queue.add(new int[]{1, 1});
                reached[1][1] = true;
                while (!queue.isEmpty()) {
                    int[] cur = queue.poll();
                    for (int[] offset : Maze.JUMP_OFFSETS) {
                        // Halving the jump offset gives single-cell steps, so walls that were
                        // opened are walked too.
                        int nx = cur[0] + (offset[0] / 2);
                        int ny = cur[1] + (offset[1] / 2);
                        if (nx >= 0 && ny >= 0 && nx < hW && ny < hH && !maze[nx][ny] && !reached[nx][ny]) {
                            reached[nx][ny] = true;
                            queue.add(new int[]{nx, ny});
                        }
                    }
                }

                // Tunnel inward from the door until the passage touches the reached area.
                int ix = entrance.x + dx;
                int iy = entrance.y + dy;
                while (ix >= 1 && iy >= 1 && ix <= hW - 2 && iy <= hH - 2) {
                    maze[ix][iy] = false;
                    // ix stays within 1..hW-2, so ix ± 1 is always a valid index. The loop stops
                    // once the tunnel touches the reached area.
                    if (reached[ix + 1][iy] || reached[ix - 1][iy]) break;
                    if (reached[ix][iy + 1] || reached[ix][iy - 1]) break;
                    ix += dx;
                    iy += dy;
                }
            }
        } else {
            // Tiny room: no space for a maze. Open the whole interior and the door entrances.
            for (int x = 1; x < hW - 1; x++) {
                for (int y = 1; y < hH - 1; y++) {
                    maze[x][y] = false;
                }
            }
            for (Point p : doorLocals) maze[p.x][p.y] = false;
        }

        // Carve the maze into the level map.
        for (int x = 0; x < this.width(); x++) {
            for (int y = 0; y < this.height(); y++) {
                // Walls become terrain 0 and open cells terrain 5. Door cells were opened above,
                // so they get 5 as well.
                Painter.set(level, left + x, top + y, maze[x][y] ? 0 : 5);
            }
        }

        // Path distances from the hall's centre cell.
        int entranceCell = hall.centerCell();
        // Only terrain-5 cells are walked, so closed cells keep -1.
        int[] distances = this.computeDistances(level, entranceCell);

        // Find the reachable interior cell farthest from the centre.
        int farCell = -1;
        for (int c : hall.interiorCells()) {
            int d = distances[c];
            if (d < 0) continue;
            // The strict > keeps the first cell found when distances tie.
            if (farCell < 0 || d > distances[farCell]) farCell = c;
        }

        // Far chest — best loot.
        if (farCell >= 0) {
            int dungeonDepth = Gate.worldIndex() + 1;
            Item farLoot = Loot.pickFresh(new ItemSupplier(dungeonDepth, 3));
            Loot.maybeDecay(farLoot);
            hall.dropHeap(farLoot, farCell, Heap.Type.CHEST);

            // Dead ends at least 6 steps away from the far chest.
            int[] distA = this.computeDistances(level, farCell);
            ArrayList<Integer> nearEnds = new ArrayList<>();
            for (int c : hall.interiorCells()) {
                if (c == farCell || c == entranceCell) continue;
                // This skips unreached cells (-1) and the centre itself (0).
                if (distances[c] <= 0) continue;
                // Cells the chest cannot reach have distA = -1 and are skipped here too.
                if (distA[c] < 6) continue;   // must be far from the far chest
                // Only dead ends: exactly one passable neighbour.
                int passable = 0;
                int[] offsets = {-1, +1, -level.width, +level.width};
                for (int off : offsets) {
                    int neighbour = c + off;
                    if (!isInside(level.cellToPoint(neighbour))) continue;
                    if (level.map[neighbour] == 5) passable++;
                }
                if (passable != 1) continue;
                nearEnds.add(c);
            }
            nearEnds.sort(new KeyedComparator(3, distances));

            Gold gold = new Gold();
            gold.randomizeQuantity();
            Item alt = (Random.nextInt(2) == 0)
                    ? Generator.random(Generator.Category.POTION)
                    : Generator.random(Generator.Category.SCROLL);
            // Place up to 2 items at the dead ends.
            Item[] items = new Item[]{gold, alt};
            // Gold goes first. With one dead end only the gold is placed, and with none neither
            // is.
            for (int i = 0; i < 2 && i < nearEnds.size(); i++) {
                hall.dropHeap(items[i], nearEnds.get(i), Heap.Type.CHEST);
            }
        }
    }
}
