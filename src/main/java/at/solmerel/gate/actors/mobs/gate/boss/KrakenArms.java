package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.KrakenArm;
import at.solmerel.gate.effects.Splash;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Flipbook;

import java.util.ArrayList;

/**
 * The Kraken's tentacles: the boss keeps to its pool and, every few turns, a KrakenArm
 * surfaces beside the hero, at most two at a time.
 */
final class KrakenArms extends BossMechanic {

    public boolean active = false, told = false;
    public int cooldown = 1;

    public KrakenArms() {}

    /**
     * Returns a cell index. -2 is kept separate from -1 and means the pool is not active.
     */
    @Override
    public final int getTurnDelay(GateBoss host, int from) {
        // Inside the pool the boss only steps to a free adjacent pool cell that gets it
        // closer to the target; -1 when none does.
        if (!active) return -2;
        Level level = Run.instance.level;
        // The boss only moves to a cell strictly closer than where it already is.
        int best = level.distance(host.pos, from), delay = -1;
        for (int i : Nav.neighbourOffsets) {
            int n = host.pos + i;
            if (n < 0 || n >= level.length || !level.water[n]
                    || !level.passable[n] || Turns.occupancy.getAt(n) != null) continue;
            if (host.inReach(n) && level.distance(n, from) < best) {
                best = level.distance(n, from);
                delay = n;
            }
        }
        return delay;
    }

    @Override
    public final boolean onTurn(GateBoss host) {
        if (!active || !host.introduced) return false;
        // Counts down once per turn. After an arm appears it is 3, so the next one comes three
        // turns later at the earliest.
        if (--cooldown > 0) return false;

        Char hero = Run.instance.hero;
        if (hero == null || !hero.isAlive() || hero.pos < 0 || !host.inReach(hero.pos)) {
            // Back to 1 so the next turn tries again.
            cooldown = 1;
            return false;
        }
        int live = 0;
        for (Mob m : Run.instance.level.mobs)
            if (m instanceof KrakenArm && m.isAlive()) live++;

        if (live >= 2) {
            // At most two arms at once
            cooldown = 1;
            return false;
        }
        Level lv = Run.instance.level;
        ArrayList<Integer> spots = new ArrayList<>();
        for (int i : Nav.neighbourOffsets) {
            int c = hero.pos + i;
            if (c < 0 || c >=  lv.length || !lv.water[c] || !lv.passable[c] || Turns.occupancy.getAt(c) != null || !host.inReach(c))
                continue;
            spots.add(c);
        }
        // No free pool cell beside the hero: try again next turn.
        if (spots.isEmpty()) {
            cooldown = 1;
            return false;
        }
        // Here a new arm is made and set on the hero
        int cell = Random.pickRandom(spots);
        KrakenArm arm = new KrakenArm();
        arm.origin = Mob.Origin.SUMMONED;
        arm.move(cell);
        arm.setFoe(hero);
        GameScene.addMob(arm);
        if (arm.sprite instanceof GateBossSprite) {
            Flipbook.Animation grab = ((GateBossSprite) arm.sprite).boundEndAnimation;
            if (grab != null) ((GateBossSprite) arm.sprite).playAnimation(grab, false);
        }
        if (lv.visible[cell]) Splash.splashCell(cell, 0x3060A0, 10);
        if (!told) {
            told = true;
            GLog.info(Messages.get(GateBoss.class, "arm_told", host.name()));
        }
        cooldown = 3;
        // Summoning uses up the boss's turn
        host.endTurn();
        return true;
    }

    @Override
    public final void onMapChanged(GateBoss host, Level lv) {
        // Move the boss to the reachable pool cell with the most water around it;
        // without one, and without an arena, flood the ground around the boss.
        int goal = -1, best = -1;
        // A cell counts if it is water, passable and reachable, and it is either the boss's own
        // cell or a valid spawn cell.
        for (int c = 0; c < lv.length; c++) {
            if (!lv.water[c] || !lv.passable[c] || !host.inReachOn(lv, c)
                    || (c != host.pos && !host.isCellFree(lv, c))) continue;
            int exits = 0;
            for (int i : Nav.neighbourOffsets) {
                int n = c + i;
                if (n >= 0 && n < lv.length && lv.water[n]) exits++;
            }
            // best starts at -1, so the first candidate always wins on exits and goal is set
            // before any distance tie-break reads it. Ties go to the cell nearer the boss.
            if (exits > best || (exits == best && lv.distance(c, host.pos) < lv.distance(goal, host.pos))) {
                goal = c;
                best = exits;
            }
        }

        if (goal >= 0) {
            host.move(goal);
            active = true;
        } else if (host.hallWard.arenaMinX < 0) {
            // This floods passable, non-solid cells within distance 2 of the boss.
            for (int c = 0; c < lv.length; c++)
                if (lv.distance(c, host.pos) <= 2 && lv.passable[c])
                    if (!lv.solid[c]) lv.flood(c, false);
            // The pool only activates if the boss's own cell became water.
            if (lv.water[host.pos]) active = true;
        }
    }

    @Override
    public final void onDeath(GateBoss host) {
        // Loops over a copy, so the level's list may change while arms are released.
        for (Mob m : new ArrayList<>(Run.instance.level.mobs))
            if (m instanceof KrakenArm && m.isAlive()) ((KrakenArm) m).becomeBystander();
    }

    @Override
    public final void store(Bundle b) {
        b.data.putBoolean("kraken_pool", active);
        b.putAt(cooldown, "kraken_cooldown");
        b.data.putBoolean("kraken_told", told);
    }

    @Override
    public final void restore(Bundle b) {
        active = b.getBoolean("kraken_pool");
        cooldown = b.getInt("kraken_cooldown");
        told = b.getBoolean("kraken_told");
    }
}
