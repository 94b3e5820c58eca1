package at.solmerel.gate.actors.hero;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.Levitation;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Pathing;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.levels.features.JumpPromptCallback;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.CharSprite;

/**
 * Low-level movement mechanics: stepping the hero across the grid one cell at a time,
 * the sprite movement that accompanies it, and swapping places with free allies.
 */
public final class Gait {

    private Gait() {}

    /**
     * Moves a character's sprite from {@code oldPos} to {@code newPos}. A jump is used instead
     * of a slide while the sprite is moving with an effect and either cell is visible.
     */
    public static void moveSprite(Char ch, int oldPos, int newPos) {
        CharSprite sprite = ch.sprite;

        // No sprite means nothing to animate, so return before reading the level's visibility.
        if (sprite == null) return;
        if (sprite.isMoving && sprite.motion != null) {
            boolean[] visible = Run.instance.level.visible;
            if (visible[oldPos] || visible[newPos]) {
                sprite.jumpTo(oldPos, newPos);
                return;
            }
        }

        sprite.moveTo(oldPos, newPos);
        // Only the slide path turns the sprite to face the cell; a jump returns before this.
        ch.sprite.turnTo(newPos);
    }

    /**
     * Engine of grid movement for the hero. Single-step moves go to the adjacent cell
     * directly; multi-step moves walk a {@link Nav.Route} computed via {@link Pathing#findRoute},
     * one cell per call, reusing the cached route while its next cell is still usable.
     *
     * @return true if a turn was spent
     */
    public static boolean moveHero(int target, Hero hero) {
        Level lvl = Run.instance.level;
        // An out-of-range target or the hero's own cell costs no turn.
        if (target < 0 || target >= lvl.length || target == hero.pos) return false;

        if (hero.rooted) {
            // No turn consumed.
            UiScene.shake(1f, 1f);
            return false;
        }

        int step;
        if (lvl.adjacent(hero.pos, target)) {
            // An adjacent move drops any cached route, so the next multi-step move must compute a
            // new one.
            hero.route = null;

            Char blocker = Turns.occupancy.getAt(target);
            if (blocker != null && !isFreeAlly(blocker)) {
                step = -1;
            } else {
                // Only passable cells are allowed as steps; pit cells only for flying heroes.
                if (lvl.passable[target] && (hero.flying || !lvl.pit[target])) {
                    step = target;
                } else {
                    step = -1;
                }

                Trap trap = lvl.traps.get(target);
                // With trapStep set, an armed trap on the adjacent cell cancels the move without
                // spending a turn, even when the cell was already refused.
                if (hero.trapStep && trap != null && trap.active) return false;
            }
        } else {
            // move using multi step path
            Nav.Route cachedRoute = hero.route;
            boolean hasUsefulCache = false;
            // The cached route is reused only if it starts next to the hero and still ends at the
            // same target.
            if (cachedRoute != null && !cachedRoute.isEmpty()
                    && Run.instance.level.adjacent(hero.pos, cachedRoute.getFirst())
                    && cachedRoute.getLast() == target) {
                int next = cachedRoute.getFirst();
                Char occupant = Turns.occupancy.getAt(next);
                hasUsefulCache = Run.instance.level.passable[next] && (occupant == null || isFreeAlly(occupant));
            }

            if (!hasUsefulCache) {
                // A threshold of 0 means there was no earlier route, so a fresh route of any
                // length is accepted.
                int recomputeThreshold = cachedRoute == null ? 0 : cachedRoute.size();

                // Compute fresh.
                Level level = Run.instance.level;
                int n = level.length;
                boolean[] plan = new boolean[n];
                for (int st = 0; st < n; st++) {
                    // Only seen or mapped cells can be planned through, and only if they are walkable.
                    plan[st] = level.passable[st] && (level.visited[st] || level.mapped[st]);
                }
                for (Char ch : Actor.getChars()) {
                    if (ch == hero) continue;
                    if (ch.pos < 0 || ch.pos >= n) continue;
                    if (!hero.canSee(ch.pos)) continue;
                    if (isFreeAlly(ch)) continue;
                    plan[ch.pos] = false; // visible non-allies block the path
                }
                Nav.Route fresh = Pathing.findRoute(hero, target, plan, null, false);
                if (fresh == null) {
                    hero.route = null;
                    return false;
                }
                // A detour far longer than the old route stops the walk; e.g. an old route of 5
                // cells rejects a fresh one of 11, with no turn spent.
                if (recomputeThreshold > 0 && fresh.size() > recomputeThreshold * 2) {
                    hero.route = null;
                    return false;
                }
                hero.route         = fresh;
            }
            // The cell is removed here, so the next call continues from the following cell.
            step = hero.route.removeFirst();
        }

        if (step == -1) {
            return false;
        }
        // jump prompt
        if (lvl.pit[step] && !lvl.safe[step]) {
            boolean falls = true;
            if (hero.flying) {
                Levitation lev = hero.buff(Levitation.class);
                // Flying without Levitation never falls.
                if (lev == null) {
                    falls = false;
                } else {
                    // One move costs 1/speed; e.g. speed 2 gives 0.5. The hero falls if Levitation
                    // has no more than that left, unless its target carries TimeSink buffs.
                    float turn = 1.0f / hero.speed();
                    boolean longOn = !lev.target.buffs(Hooks.TimeSink.class).isEmpty();
                    if (longOn || !(lev.getRemaining() <= turn)) {
                        falls = false;
                    }
                }
            }

            if (falls) {
                // Either way no turn is spent and turnReady is cleared. An active fall drops the
                // hero at once, after Levitation is stripped.
                if (Run.instance.fall.active) {
                    hero.flying = false;
                    Buff.detachAll(hero, Levitation.class);
                    Chasm.drop(step);
                } else {
                    Game.runOnGameThread(new JumpPromptCallback(hero));
                    hero.cancelErrand();
                }
                hero.turnReady = false;
                return false;
            }
        }

        Char bumpee = Turns.occupancy.getAt(step);
        if (bumpee != null) {
            if (!isFreeAlly(bumpee)) {
                // stop current route because of obstruction
                hero.route = null;
                return false;
            }
            // Vertigo on either side cancels the swap but still spends a turn.
            if (hero.hasBuff(Vertigo.class) || bumpee.hasBuff(Vertigo.class)) {
                hero.route = null;
                hero.spend(1.0f / hero.speed());
                return true;
            }
        }
        int src = hero.pos;

        int advanced = hero.resolveStep(step);
        // A failed step spends a turn without moving.
        if (advanced == -1) {
            hero.route = null;
            hero.spend(1.0f / hero.speed());
            return true;
        }
        // Stopping short of the route's cell leaves the hero off the route, so it is dropped.
        if (advanced != step) {

            hero.route = null;
        }
        // The ally goes to the hero's former cell before the hero is moved.
        if (bumpee != null) {
            moveSprite(bumpee, bumpee.pos, src);
            bumpee.move(src, true);
        }
        moveSprite(hero, src, advanced);
        hero.moveTo(advanced, true);


        // Fire move triggers.
        for (Trigger r : Triggers.rules) r.onStep(hero);
        hero.spend(1.0f / hero.speed());

        hero.paused = true;
        Senses.searchSurroundings(hero, false);

        return true;
    }

    /**
     * Only free allies can be swapped with or planned through: friendly, not immovable, not
     * stunned and not rooted.
     */
    public static boolean isFreeAlly(Char ch) {
        return ch.alignment == Char.Alignment.FRIEND
                && !Char.hasProperty(ch, Char.Property.IMMOVABLE)
                && ch.paralysed == 0
                && !ch.rooted;
    }
}
