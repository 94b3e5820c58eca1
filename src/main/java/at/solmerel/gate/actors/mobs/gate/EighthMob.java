/*
 * Runs the EIGHTH sovereign mob's special moves on top of SovereignMob's turn loop. Each act()
 * first advances a rift tear that is already running. Otherwise it may start a tear when HP is
 * low. While its cell is visible, it may then teleport next to the hero or summon mobs from
 * another biome, and it falls back to super.act() when none of these happen. damage() shares the
 * tear state with act(): enough HP lost during a tear cancels it and paralyses the mob. The bundle
 * methods save and restore every counter, so a reload resumes mid-tear or mid-countdown.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

import unnamed.Interpolator;
import unnamed.ObjectFactory;

public class EighthMob extends SovereignMob {
    private static final String JUMPIN_COUNT = "jump_in";
    private static final String CALLIN_COUNT = "call_in";
    private static final String CALLED_COUNT = "called";
    private static final String FLEE_COUNT  = "flees";

    /**
     * Visible turns left before the next jump next to the hero. It is reset to 7 after a jump and
     * left at zero or below while jumps fail, so a jump is retried on every visible turn.
     */
    public int jumpInCountdown = 7;
    /**
     * Visible turns left before the next summon; it is reset to 12 only when at least one mob was
     * placed.
     */
    public int callInCountdown = 6;
    /**
     * Total mobs summoned so far; summoning stops once this reaches 6.
     */
    public int calledCount     = 0;
    /**
     * Completed tears; a new tear only starts while this is under 2, so the mob flees at most
     * twice.
     */
    public int fleeCount       = 0;

    private static final String TEAR_TIMER   = "tearing";
    private static final String TEAR_DAMAGE  = "tear_damage";
    private static final String TEAR_COOLDOWN = "tear_cooldown";

    /**
     * Every use picks with Random.nextInt(5), so changing the number of entries means changing
     * those calls too.
     */
    public static final String[] warpEffects =
            {"warp_a", "warp_b", "warp_c", "warp_d", "warp_e"};

    /**
     * Turns left before the current tear completes; zero means no tear is in progress.
     */
    public int  tearingTimer  = 0;
    /**
     * HP lost since the current tear began, compared against 10% of maxHp in damage().
     */
    public int  tearDamage    = 0;
    /**
     * Turns that must pass after a broken tear before another may start.
     */
    public int  tearCooldown  = 0;
    /**
     * Looping portal effect shown during a tear; it is destroyed when the tear breaks, completes,
     * or the mob dies.
     */
    public GateVfx portalVfx = null;

    public EighthMob() {
        super();
        sovereign = Sovereign.EIGHTH;
    }

    @Override
    public final void damage(int dmg, Object src) {
        // Read before super.damage so tearDamage counts only the HP actually lost, not the
        // incoming dmg.
        int hpBefore = hp;
        super.damage(dmg, src);
        // A tear breaks once HP lost during it reaches 10% of maxHp. With maxHp 200, 20 HP lost
        // cancels the tear, sets a 12-turn cooldown and applies scaled Paralysis. The isAlive
        // check keeps a killing blow from running this branch.
        if (tearingTimer > 0 && isAlive()) {
            tearDamage += hpBefore - hp;
            if (tearDamage >= maxHp * 0.10f) {
                if (portalVfx != null) { portalVfx.destroy(); portalVfx = null; }
                tearingTimer = 0;
                tearCooldown = 12;
                Buff.attachScaled(this, Paralysis.class, new ObjectFactory(4), 2f);
                GateVfx.showAt(pos, "warrior_slam");
                GLog.info(Messages.get(EighthMob.class, "collapse"));
            }
        }
    }


    @Override
    public final String description() {
        String k = wild ? "desc_wild" : "desc_scenario";
        return Messages.get(EighthMob.class, k);
    }

    @Override
    public final void storeInBundle(Bundle b) {
        super.storeInBundle(b);
        b.putAt(jumpInCountdown, JUMPIN_COUNT);
        b.putAt(callInCountdown, CALLIN_COUNT);
        b.putAt(calledCount,     CALLED_COUNT);
        b.putAt(fleeCount,       FLEE_COUNT);
        b.putAt(tearingTimer,    TEAR_TIMER);
        b.putAt(tearDamage,      TEAR_DAMAGE);
        b.putAt(tearCooldown,    TEAR_COOLDOWN);
    }

    @Override
    public final void restoreFromBundle(Bundle b) {
        super.restoreFromBundle(b);
        jumpInCountdown = b.getInt(JUMPIN_COUNT);
        callInCountdown = b.getInt(CALLIN_COUNT);
        calledCount     = b.getInt(CALLED_COUNT);
        fleeCount       = b.getInt(FLEE_COUNT);
        tearingTimer    = b.getInt(TEAR_TIMER);
        tearDamage      = b.getInt(TEAR_DAMAGE);
        tearCooldown    = b.getInt(TEAR_COOLDOWN);
    }

    @Override
    public final void die(Object cause) {
        // The portal is removed before dying so it does not outlive the mob; the closing message
        // is logged only when the mob is not wild.
        if (portalVfx != null) { portalVfx.destroy(); portalVfx = null; }
        super.die(cause);
        if (!wild) GLog.positive(Messages.get(EighthMob.class, "end"));
    }

    @Override
    public final CharSprite createBasicSprite() {
        CharSprite s = super.createBasicSprite();
        s.tint(sovereign.color);
        return s;
    }

    @Override
    public final boolean act() {
        // Dead, paralysed or hero-less turns skip every special move, so the Paralysis from a
        // broken tear stops all of them.
        if (!isAlive() || paralysed > 0 || Run.instance.hero == null) {
            return super.act();
        }
        /*
         * Rift Tear countdown
         */
        if (tearingTimer > 0) {
            // Tear turns only count down and spend a turn. A tear started with timer 2 completes
            // on the second act() after it began, unless damage() breaks it first.
            tearingTimer--;
            if (tearingTimer == 0) {
                if (portalVfx != null) { portalVfx.destroy(); portalVfx = null; }
                fleeCount++;
                ArrayList<Integer> candidates = new ArrayList<>();
                // Candidates are cells in the 13 by 13 square centred on the hero (offsets -6 to
                // 6) that are free, open and at least 3 away from the hero.
                int w = Run.instance.level.width, hx = Run.instance.hero.pos;
                int ex = hx % w, ey = hx / w;
                for (int y = ey - 6; y <= ey + 6; y++)
                    for (int x = ex - 6; x <= ex + 6; x++) {
                        int c = y * w + x;
                        // Columns off the map are skipped because y * w + x would otherwise wrap
                        // into a neighbouring row; rows off the map are left to isFreeCell's range
                        // check on c.
                        if (x < 0 || x >= w) continue;
                        if (!isFreeCell(c)) continue;

                        Run g = Run.instance;
                        if (g.level.openSpace[c] && g.level.distance(c, g.hero.pos) >= 3)
                            candidates.add(c);
                    }
                GateVfx.showAt(pos, "portal");
                // If no cell qualifies, the mob stays where it is but still heals and still counts
                // the flee.
                if (!candidates.isEmpty()) {
                    int dest = Random.pickRandom(candidates);
                    Transit.teleportTo(dest, this);
                    String portEff = warpEffects[Random.nextInt(5)];
                    GateVfx.showAt(dest, portEff);
                }
                // Heals 20% of maxHp, rounded and capped at maxHp. With maxHp 150, healAmt is 30
                // and hp 40 becomes 70; the shown number is healAmt even when the cap trims the
                // real gain.
                int healAmt = Math.round(maxHp * 0.20f);
                hp = Math.min(maxHp, hp + healAmt);
                if (sprite != null)
                    sprite.showStatus(0xFF00, Integer.toString(healAmt), 18);
                GLog.negative(Messages.get(EighthMob.class, "fled"));
                spend(1f);
                return true;
            }
            spend(1f);
            return true;
        }
        if (tearCooldown > 0) tearCooldown--;

        // A tear starts only when the mob is not wild, has fewer than 2 flees, has no cooldown,
        // and hp is below 30% of maxHp (for maxHp 200, hp 59 or less). tearDamage is reset so
        // damage() measures only this tear.
        if (!wild && fleeCount < 2 && tearCooldown == 0 && hp < maxHp * 0.30f) {
            tearingTimer = 2;
            tearDamage   = 0;
            portalVfx = new GateVfx("portal", true, 12f);
            portalVfx.moveToCell(pos);
            GameScene.add(portalVfx);
            GLog.warning(Messages.get(EighthMob.class, "tearing"));
            spend(1f);
            return true;
        }

        if (Run.instance.level.visible[pos]) {
            // The jump countdown only runs on visible turns. When the mob is already adjacent to
            // the hero, or no free open cell surrounds the hero, the countdown is not reset.
            if (--jumpInCountdown <= 0) {
                int heroPos = Run.instance.hero.pos;
                if (!Run.instance.level.adjacent(pos, heroPos)) {
                    ArrayList<Integer> cells = new ArrayList<>();
                    for (int d : Nav.neighbourOffsets) {
                        int c = heroPos + d;
                        if (isFreeCell(c) && Run.instance.level.openSpace[c])
                            cells.add(c);
                    }
                    if (!cells.isEmpty()) {
                        int dest = Random.pickRandom(cells);
                        String effFrom = warpEffects[Random.nextInt(5)];
                        GateVfx.showAt(pos, effFrom);
                        Transit.teleportTo(dest, this);
                        String effTo = warpEffects[Random.nextInt(5)];
                        GateVfx.showAt(dest, effTo);
                        spend(1f);
                        jumpInCountdown = 7;
                        return true;
                    }
                }
            }
            // Because of short-circuiting, callInCountdown only ticks when the mob is not wild,
            // has summoned fewer than 6, and did not jump this turn.
            if (!wild && calledCount < 6 && --callInCountdown <= 0) {
                // Pick random biome to call from
                java.util.ArrayList<GateBiome> biomes = new java.util.ArrayList<>();
                for (GateBiome b : GateBiome.copyValues())
                    if (b != Gate.biomeFor(Run.instance.depth)) biomes.add(b);
                GateBiome biome = Random.pickRandom(biomes);
                // Spawns come from a biome other than the current depth's, at a tier one below
                // depth but never below 1: depth 5 gives tier 4, and depths 1 and 2 both give tier
                // 1.
                int tier = Math.max(1, Run.instance.depth - 1);
                java.util.ArrayList<Class<?>> pool = biome.spawnList(tier);
                java.util.ArrayList<Integer> free = new java.util.ArrayList<>();
                for (int d : Nav.neighbourOffsets)
                    if (isFreeCell(pos + d)) free.add(pos + d);

                // At most 2 per call and never more than 6 in total; with calledCount 5, toSpawn
                // is 1.
                int toSpawn = Math.min(2, 6 - calledCount);
                int spawned = 0;
                while (spawned < toSpawn && !free.isEmpty() && !pool.isEmpty()) {
                    // The cell is taken before the class is checked, so a rejected boss or
                    // miniboss still uses up a cell; this bounds the loop by the number of free
                    // neighbours.
                    int cell = Interpolator.removeRandom(free);
                    Mob m = (Mob) Reflection.newInstance(Random.pickRandom(pool));
                    if (m != null && !Char.hasProperty(m, Char.Property.BOSS)
                            && !Char.hasProperty(m, Char.Property.MINIBOSS)) {
                        m.placeAt(cell);
                        m.mind = m.huntMind;
                        GameScene.addMob(m);
                        String effCall = warpEffects[Random.nextInt(5)];
                        GateVfx.showAt(cell, effCall);
                        spawned++;
                    }
                }
                // If nothing was placed, the countdown stays at zero or below so the call is
                // retried next visible turn, and this turn falls through to super.act().
                if (spawned > 0) {
                    calledCount += spawned;
                    GLog.warning(Messages.get(EighthMob.class, "call", biome.themeName()));
                    spend(1f);
                    callInCountdown = 12;
                    return true;
                }
            }
        }
        return super.act();
    }

    /**
     * True only for an in-range, passable cell with no occupant in Turns.occupancy. Out-of-range
     * indices are rejected before any array access, so callers may pass raw offset sums.
     */
    public static boolean isFreeCell(int c) {
        if (c < 0 || c >= Run.instance.level.length || !Run.instance.level.passable[c])
            return false;
        return Turns.occupancy.getAt(c) == null;
    }
}
