/*
 * Builds a random blob of filled cells inside a chamber's one-tile wall ring, for subclasses to
 * turn into tiles. carveBlob paints the walls, then keeps generating patches until the free cells
 * form one connected area reachable from the first door. It always clears the first two steps in
 * from each door. Subclasses set the fill chance and smoothing passes, and call carveBlob before
 * using cells, width and height through hasCell, countNeighbors or paintCells.
 */
package at.solmerel.gate.levels.rooms.standard;

import at.solmerel.gate.levels.Patch;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;

import java.util.ArrayDeque;
import java.util.ArrayList;

public abstract class BlobChamber extends Chamber {

    /**
     * Row-major grid of width * height flags for the interior. Index x + y * width maps to level
     * point (left + 1 + x, top + 1 + y).
     */
    public boolean[] cells;
    public int width, height;

    public abstract float getFillChance();

    public abstract int getSmoothingPasses();

    public final void carveBlob(RegularLevel level) {
        paintFill(level);
        paintInsetWalls(1, 5, level);
        upgradeDoors();

        // The interior is the room minus one tile on each side. Every local coordinate used below
        // is relative to left + 1 and top + 1.
        width = width() - 2;
        height = height() - 2;

        float fillChance = getFillChance();

        int fails = 0;
        boolean isBurned = this instanceof BurnedRoom;
        // Each pass generates a fresh patch. The loop exits only on a burned room, a room without
        // doors, or a patch whose free cells all connect.
        while (true) {
            cells = Patch.generatePatch(width, height, fillChance, getSmoothingPasses());

            // keep the first two steps inward from every door clear
            for (Room.Door door : getDoorList()) {
                if (door == null) continue;
                for (int step = 1; step <= 2; step++) {
                    Point p = moveInward(door, step);
                    int lx = p.x - left - 1;
                    int ly = p.y - top - 1;
                    if (lx >= 0 && ly >= 0 && lx < width && ly < height)
                        cells[ly * width + lx] = false;
                }
            }

            // Burned rooms and doorless rooms accept the first patch, with only the door clearing
            // applied.
            if (isBurned || doors.isEmpty()) break;

            // flood check: ensure all free cells are reachable from the first door's inward step
            boolean[] visited = new boolean[width * height];
            ArrayDeque<Integer> queue = new ArrayDeque<>();

            int freeCount = 0;
            for (boolean c : cells) if (!c) freeCount++;

            // The flood starts at the first door's first inward step, which the clearing above has
            // just freed if it lies inside the grid.
            Point start = moveInward(getDoorList().get(0), 1);
            int sx = start.x - left - 1;
            int sy = start.y - top - 1;
            int startIdx = sy * width + sx;

            // If that start cell is outside the grid or filled, nothing is flooded and the attempt
            // counts as a failure.
            if (startIdx >= 0 && startIdx < cells.length && !cells[startIdx]) {
                visited[startIdx] = true;
                queue.add(startIdx);
                int reached = 1;
                while (!queue.isEmpty()) {
                    int idx = queue.poll();
                    int cx = idx % width;
                    int cy = idx / width;
                    // Spreads to all eight neighbours, so free cells joined only at a corner still
                    // count as connected.
                    for (int nx = -1; nx <= 1; nx++) {
                        for (int ny = -1; ny <= 1; ny++) {
                            int px = cx + nx;
                            int py = cy + ny;
                            if (px >= 0 && py >= 0 && px < width && py < height) {
                                int pIdx = py * width + px;
                                if (!visited[pIdx] && !cells[pIdx]) {
                                    visited[pIdx] = true;
                                    reached++;
                                    queue.add(pIdx);
                                }
                            }
                        }
                    }
                }
                // reached starts at 1 for the start cell, so equality means every free cell in the
                // grid was visited.
                if (reached == freeCount) break;
            }

            // after many failed attempts, slowly lower the fill chance
            fails++;
            // From the 100th failure on, each retry lowers the chance by 0.01, floored at 0. A
            // chance of 0.5 would reach 0 after 50 more failures.
            if (fails >= 100) fillChance = Math.max(0, fillChance - 0.01f);
        }

        if (!isBurned) {
            // remove isolated cells that only touch others diagonally
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Only filled cells with no orthogonal filled neighbour are examined. A lone
                    // cell with no diagonal neighbour either is kept.
                    if (cells[x + y * width] && countNeighbors(x, y) <= 0) {
                        boolean adjacent = false;
                        // Steps of 2 visit just the four diagonal neighbours.
                        for (int nx = -1; nx <= 1; nx += 2) {
                            for (int ny = -1; ny <= 1; ny += 2) {
                                int px = x + nx;
                                int py = y + ny;
                                if (px >= 0 && py >= 0 && px < width && py < height)
                                    if (cells[px + py * width]) adjacent = true;
                            }
                        }
                        if (adjacent) cells[x + y * width] = false;
                    }
                }
            }
        }
    }

    /**
     * Counts filled cells among the four orthogonal neighbours of local (x, y). Neighbours outside
     * the grid count as empty.
     */
    public final int countNeighbors(int x, int y) {
        int c = 0;
        if (x > 0 && cells[x - 1 + y * width]) c++;
        if (x < width - 1 && cells[x + 1 + y * width]) c++;
        if (y > 0 && cells[x + (y - 1) * width]) c++;
        if (y < height - 1 && cells[x + (y + 1) * width]) c++;
        return c;
    }

    /**
     * Takes level coordinates and converts them to grid coordinates. Points outside the interior
     * report no cell.
     */
    public final boolean hasCell(int px, int py) {
        int lx = px - left - 1;
        int ly = py - top - 1;
        return lx >= 0 && ly >= 0 && lx < width && ly < height && cells[lx + ly * width];
    }

    public final void paintCells(RegularLevel level, int tile) {
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                if (cells[x + y * width])
                    Painter.set(level, left + 1 + x, top + 1 + y, tile);
    }

    /**
     * Grows with area up to 324 tiles: a 10x10 room gives 0.3 + 100/1024 ≈ 0.40, and an 18x18 or
     * larger room gives 0.3 + 324/1024 ≈ 0.62.
     */
    public final float computeFillChance() {
        return 0.3f + Math.min(width() * height(), 324) / 1024f;
    }
}
