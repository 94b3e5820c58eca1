/*
 * Turns a character's movement rules into a passable map and finds a step-by-step route to a
 * target over it using Nav's flood. buildPassable works in one shared buffer, so its result is
 * valid only until the next call. findRoute floods outward from the target, so Nav.distances holds
 * each cell's step count to the target, then walks downhill from the character's position.
 */
package at.solmerel.gate.grid;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Ghostly;
import at.solmerel.gate.utils.BArray;

public class Pathing {
    public static int cacheWidth;

    public static boolean[] passableCache  = new boolean[0];
    public static boolean[] blockedCache   = new boolean[0];
    public static int[]     distanceCache  = new int[0];
    public static int[]     queueCache     = new int[0];

    public static boolean[] buildPassable(Char character, boolean[] pass,
                                          boolean[] flee, boolean chars) {
        int length = pass.length;
        // The returned array is this cache, reused across calls and characters, so callers must
        // not keep it.
        if (passableCache.length != length) passableCache = new boolean[length];
        System.arraycopy(pass, 0, passableCache, 0, length);
        boolean[] passable = passableCache;

        if (character.hasBuff(Ghostly.class))
            BArray.mergeRange(passable, Run.instance.level.solid, 0, passable.length, passable);

        if (Char.hasProperty(character, Char.Property.IGNORES_HAZARDS))
            BArray.merge(passable, Run.instance.level.avoid, passable);

        // modifyPassable may edit in place or return another array; a different non-null array is
        // copied back so that the cache remains the result.
        boolean[] adjusted = character.modifyPassable(passable);
        if (adjusted != passable && adjusted != null)
            System.arraycopy(adjusted, 0, passable, 0, length);
        passable = passableCache;

        if (chars) {
            for (Object o : Actor.getChars()) {
                Char occupant = (Char) o;
                if (occupant == character || !occupant.isAlive()) continue;
                int pos = occupant.pos;
                // Living characters other than this one block their cells; when a flee map is
                // given, this applies only where flee is true.
                if (pos >= 0 && pos < length && (flee == null || flee[pos]))
                    passable[pos] = false;
            }
        }
        return passable;
    }

    public static Nav.Route findRoute(
            Char character, int target,
            boolean[] pass, boolean[] flee,
            boolean chars) {
        if (target == character.pos) return null;
        boolean[] passable = buildPassable(character, pass, flee, chars);

        // Flooding from the target with the character's cell as the stop cell ends the search as
        // soon as the character is reached.
        Nav.floodToward(target, passable, character.pos);
        if (Nav.distances[character.pos] != Integer.MAX_VALUE) {
            Nav.Route route = new Nav.Route();
            int cur = character.pos;
            while (cur != target) {
                int bestNbr = cur;
                int bestDist = Nav.distances[cur];
                // Each step moves to the neighbour with the smallest distance, which must be
                // strictly below the current one; ties go to the first neighbour in ring order,
                // starting at the upper-left. For example, from distance 3 the walk picks a
                // neighbour at 2, then 1, then the target at 0, and the route holds those cells
                // but not the start.
                for (int off : Nav.ringOffsets) {
                    int nb = cur + off;
                    if (nb < 0 || nb >= Nav.distances.length) continue;
                    int d = Nav.distances[nb];
                    if (d < bestDist) { bestDist = d; bestNbr = nb; }
                }
                // When no neighbour is lower the walk is stuck, and the null return below drops
                // the partial route.
                if (bestNbr == cur) break;
                cur = bestNbr;
                route.add(cur);
            }
            if (cur == target) return route;
        }
        return null;
    }
}
