/*
 * Static helpers that steer a shadow-bound mob. shadowApproach either leaves the mob to its
 * hunting mind or walks it toward a character, findNearestTarget scans the level's mobs for the
 * closest hostile one, and isShadowTarget tests a single candidate. The Boolean helpers return
 * null when the mob's normal mind should act this turn, and TRUE when they have already moved the
 * mob or spent its time.
 */
package at.solmerel.gate.actors.mobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;

final class Shadowing {

    public static int[] cellBufferB = new int[0];
    public static int[] cellBufferA = new int[0];

    private Shadowing() {

    }

    /**
     * While already hunting a foe within 7 cells of target, the helper returns null and changes
     * nothing. When free movement is allowed and a hostile foe is within 5 cells, it switches to
     * hunting that foe. Otherwise the mob follows target.
     */
    public static Boolean shadowApproach(Mob shad, Char target, int dist, boolean canFreeMove) {
        if (shad.mind == shad.huntMind && shad.foe != null && Run.instance.level.distance(target.pos, shad.foe.pos) <= 7) {
            return null;
        }

        if (canFreeMove && shad.foe != null && shad.foe.alignment == Char.Alignment.HOSTILE && Run.instance.level.distance(target.pos, shad.foe.pos) <= 5) {
            shad.mind = shad.huntMind;
            shad.goal = shad.foe.pos;
            return null;
        }

        return shadowHunt(shad, target, dist);
    }

    /**
     * Visibility is judged by the mob's own sight, or also by the hero's sight when sight_only is
     * false; the immunity filter applies only when sight_only is false. On a tie in distance, the
     * first mob in level order is kept.
     */
    public static Mob findNearestTarget(Mob shad, int shad_cell, boolean sight_only) {
        final Char hero = Run.instance.hero;
        Mob nearest = null;
        int nearest_dist = Integer.MAX_VALUE;
        for (Mob m : Run.instance.level.mobs) {
            if (m != shad
                    && m.alignment == Char.Alignment.HOSTILE
                    && m.isAlive()
                    && m.invisible <= 0
                    && m.mind != m.idleMind
                    && (shad.canSee(m.pos)
                    || (!sight_only && hero != null && hero.canSee(m.pos)))
                    && (sight_only || !m.isImmune(shad.getClass()))) {
                final int d = Run.instance.level.distance(shad_cell, m.pos);
                if (d < nearest_dist) {
                    nearest_dist = d;
                    nearest = m;
                }
            }
        }
        return nearest;
    }

    public static Boolean shadowHunt(Mob shad, Char target, int dist) {
        shad.mind = shad.roamMind;
        // Within 2 cells the mob only waits; for example, dist 2 spends 1 turn without moving. A
        // failed step also falls through to the wait.
        if (dist > 2) {
            int prevPos = shad.pos;
            shad.goal = target.pos;
            if (shad.moveToward(target.pos)) {
                Mind.stepTo(shad, prevPos);
                return Boolean.TRUE;
            }
        }

        shad.spend(1F);
        return Boolean.TRUE;
    }

    /**
     * A candidate must be alive, still queued as an actor, hostile, and not immune to this mob's
     * class.
     */
    public static boolean isShadowTarget(Mob shad, Char ch) {
        return ch != null && ch.isAlive() && Actor.isQueued(ch) && ch.alignment == Char.Alignment.HOSTILE && !ch.isImmune(shad.getClass());
    }
}
