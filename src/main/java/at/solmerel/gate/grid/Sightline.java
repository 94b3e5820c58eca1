/*
 * Traces a straight grid line from one cell through another out to the map edge, then finds how
 * far along it the line gets under the mask rules. cells holds the whole traced line, with index 0
 * as the start; visibleEnd is the index where the line stops and visibleTarget is the cell there.
 * The stop test reads the current level's solid and visited maps and the occupancy of each cell.
 */
package at.solmerel.gate.grid;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.app.Game;

import java.util.ArrayList;

public class Sightline {
    public  final int from;
    public  final int to;
    public  final ArrayList<Integer> cells;
    public  final int visibleEnd;
    public  final int visibleTarget;

    public Sightline(int from, int to, int mask) {
        this.from = from;
        this.to   = to;

        ArrayList<Integer> out = new ArrayList<>();
        int w = Run.instance.level.width;
        int ox = from % w;
        int oy = from / w;
        int x1 = to % w;
        int y1 = to / w;

        // Steps one cell at a time along the major axis, with an error term for the minor axis.
        // From (0,0) toward (4,2) this gives (1,1), (2,1), (3,2), (4,2), and it keeps going past
        // the target until it leaves the grid.
        int dx = x1 - ox;
        int dy = y1 - oy;

        out.add(from);
        if (dx != 0 || dy != 0) {
            int ax = Math.abs(dx);
            int ay = Math.abs(dy);
            // A zero delta still gets step -1, but its error term never grows, so that coordinate
            // stays fixed.
            int sx = dx > 0 ? 1 : -1;
            int sy = dy > 0 ? 1 : -1;
            int x = ox, y = oy;
            if (ax >= ay) {
                int err = 0;
                while (true) {
                    x += sx;
                    err += ay;
                    if (err * 2 >= ax) { y += sy; err -= ax; }
                    if (x < 0 || x >= w || y < 0 || y >= Run.instance.level.height) break;
                    out.add(y * w + x);
                }
            } else {
                int err = 0;
                while (true) {
                    y += sy;
                    err += ax;
                    if (err * 2 >= ay) { x += sx; err -= ay; }
                    if (x < 0 || x >= w || y < 0 || y >= Run.instance.level.height) break;
                    out.add(y * w + x);
                }
            }
        }
        cells = out;

        Char attacker = Turns.occupancy.getAt(from);

        int i = 1;
        while (i < cells.size()) {
            int cell = cells.get(i);
            // Mask bit 1 ends the line at the target cell itself.
            if ((mask & 1) != 0 && cell == to) break;

            Char occ = Turns.occupancy.getAt(cell);
            // With bit 2, an occupied cell ends the line there, including the target; with bit 16
            // as well, an occupant with the same alignment as the one at the start is passed
            // through instead.
            if (occ != null && (mask & 2) != 0) {
                if (cell == to) break;
                if ((mask & 16) != 0 && attacker != null && attacker.alignment == occ.alignment) {
                    // same faction as the attacker: the line passes through
                } else {
                    break;
                }
            }

            // With bit 4, a solid cell ends the line on that cell unless bit 8 is also set. An
            // open but unvisited cell ends it one cell earlier, which can leave visibleEnd at 0,
            // the start.
            if ((mask & 4) != 0) {
                boolean sees = !Run.instance.level.solid[cell]
                        || ((mask & 8) != 0 && Run.instance.level.solid[cell]);
                if (!sees) break;
                if (!Run.instance.level.visited[cell]
                        && !Run.instance.level.solid[cell]) {
                    i--;
                    break;
                }
            }
            i++;
        }

        // Running off the end of cells means nothing stopped the line, so it reaches the last
        // traced cell at the map edge.
        visibleEnd    = i == cells.size() ? cells.size() - 1 : i;
        visibleTarget = cells.get(visibleEnd);
    }

    public final ArrayList<Integer> cellsUpTo(int n) {
        ArrayList<Integer> whole = cells;
        // Returns cells 1 through n, clamped to the line's length; for example, n = 3 on a 10-cell
        // line yields indices 1 to 3. An n below 1, or a line holding only the start, is reported
        // and yields an empty list.
        if (1 <= n && 1 < whole.size())
            return new ArrayList<>(whole.subList(1, Math.min(n, whole.size() - 1) + 1));
        Game.reportError(new IndexOutOfBoundsException(
                "Sightline.range(1, " + n + ") on a path of " + whole.size()));
        return new ArrayList<>();
    }
}
