/*
 * A water-bound animal mob. It keeps to water cells and may step onto passable cells bordering
 * water only while it has spent fewer than 3 turns on land; after more than 3 land turns it jumps
 * back to an adjacent free water cell or dies. Its three minds wrap the standard sleep, roam and
 * hunt minds and pass through canLand, so a foe in view only counts as seen when a flood over
 * landable cells connects them. Health, accuracy, damage and armour scale with run depth, and
 * enough kills queue a badge.
 */
package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Electricity;
import at.solmerel.gate.actors.blobs.Freezing;
import at.solmerel.gate.actors.buffs.BlobImmunity;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.Mind;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.food.RawMeat;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.BArray;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.Set;

import unnamed.SpawnSupplier;

public class AquaDrake extends Mob implements SheetMob {

    /**
     * These minds are shared by every AquaDrake and are cast to the narrower Mind types in the
     * initializer below.
     */
    public static final Mind sleepMind2 = new Sleeping();
    public static final Mind wanderMind = new Wandering();
    public static final Mind huntMind2 = new Hunting();


    {
        properties.add(Char.Property.ANIMAL);

        spriteSupplier = new SpawnSupplier(24);

        baseSpeed = 2f;

        rewardScale = 0;

        lootSource = RawMeat.class;
        dropChance = 1f;

        sleepMind = (Mind.Sleep) sleepMind2;
        roamMind = (Mind.Roam) wanderMind;
        huntMind = (Mind.Hunt) huntMind2;
        mind = sleepMind2;

        landTurns = 0;
        warned = false;

        // The drake is immune to every blob in BlobImmunity except electricity and freezing, and
        // also to burning.
        for (Class cls : BlobImmunity.immuneBlobs) {
            if (cls != Electricity.class && cls != Freezing.class) {
                immunities.add(cls);
            }
        }
        immunities.add(Burning.class);

        int depth = Run.instance.depth;

        // At depth 4, for example, hp and maxHp are 30 and retaliation is 18.
        hp = maxHp = 10 + depth * 5;
        retaliation = 10 + depth * 2;
    }

    public int landTurns;

    public boolean warned;

    @Override
    public final float getSpeedMultiplier() {
        return 0;
    }

    @Override
    public final int attackSkill(Char target) {
        return 20 + 2 * Run.instance.depth;
    }

    @Override
    public final int drRoll() {
        return super.drRoll() + Char.rollRange(0, Run.instance.depth);
    }

    @Override
    public final int damageRoll() {
        int depth = Run.instance.depth;
        // At depth 3, damage falls between 3 and 10.
        return Random.nextIntInRange(depth, 4 + depth * 2);
    }

    @Override
    public final boolean canTarget(Char c) {
        // For an invisible hero, the field-of-view array is rebuilt when it is missing or sized
        // for a different level, so fieldOfView[c.pos] indexes the current level.
        if (c == Run.instance.hero && c.invisible > 0) {
            if (this.fieldOfView == null
                    || this.fieldOfView.length != Run.instance.level.length) {
                Run.instance.level.updateFieldOfView(this,
                        this.fieldOfView = new boolean[Run.instance.level.length]);
            }

            return mind == sleepMind ||
                    !this.fieldOfView[c.pos] || c.invisible > 0;
        } else {
            return super.canTarget(c);
        }
    }

    @Override
    public final void die(Object cause) {
        // This is captured before super.die runs, so the kill counter depends on the drake's state
        // before death handling.
        boolean wasEnemy = isNaturalEnemy();

        super.die(cause);

        if (wasEnemy) {
            Run.instance.statistics.aquaDrakes++;
            // The badge is queued on the sixth counted kill, or on any later kill, unless it is
            // already pending.
            if (Run.instance.statistics.aquaDrakes >= (4 + 2)
                    && !BadgeStore.pendingBadges.contains(Badge.DRAKES_SLAIN)) {
                BadgeStore.pendingBadges.add(Badge.DRAKES_SLAIN);
                Badges.announceBadge(Badge.DRAKES_SLAIN);
            }
        }
    }

    @Override
    public final boolean act() {

        // Standing on water resets the land counter; each turn off water adds one.
        if (Run.instance.level.water[pos]) {
            landTurns = 0;
        } else {
            landTurns++;

            // too long out of water: return to an adjacent free water cell or die
            if (landTurns > 3) {
                // The drake takes the first free water neighbour in Nav.neighbourOffsets order,
                // and the jump costs one step at its speed.
                for (int n : Nav.neighbourOffsets) {
                    int c = pos + n;
                    if (Run.instance.level.water[c]
                            && Turns.occupancy.getAt(c) == null) {
                        move(c, true);
                        spend(1f / speed());
                        return true;
                    }
                }
                die(null);
                return true;
            }
        }

        // The first time a cell-guarding drake is visible, every drake on the level is marked
        // warned, so the others do not repeat the warning.
        if (guardsCell != -1
                && !warned
                && Run.instance.level.visible[pos]) {

            for (Mob m : Run.instance.level.mobs) {
                if (m instanceof AquaDrake) {
                    ((AquaDrake) m).warned = true;
                }
            }
            GLog.warning(Messages.get(AquaDrake.class, "lurks"));
        }

        return super.act();
    }

    /*
     * Water cells, plus passable cells next to water while the drake
     * has spent fewer than 3 turns on land.
     */
    public final boolean[] getLandableCells() {
        // With 3 or more land turns, the level's own water array is returned rather than a new
        // one, so callers must not write into the result.
        boolean[] landable = Run.instance.level.water;
        if (landTurns >= 3) {
            return landable;
        }

        landable = new boolean[landable.length];
        // The first and last rows are never visited and stay false.
        for (int i = Run.instance.level.width;
             i < landable.length - Run.instance.level.width;
             i++) {
            if (Run.instance.level.water[i]) {
                landable[i] = true;
            } else if (Run.instance.level.passable[i]) {
                for (int n : Nav.neighbourOffsets) {
                    if (Run.instance.level.water[i + n]) {
                        landable[i] = true;
                        break;
                    }
                }
            }
        }

        return landable;
    }

    @Override
    public final boolean[] modifyPassable(boolean[] traversable) {
        // The incoming array is intersected in place with the landable cells, so paths never leave
        // water or the cells bordering it.
        BArray.and(traversable, getLandableCells(), traversable);
        return traversable;
    }

    @Override
    public final float getScale() {
        return 1f;
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final String getTextureName() {
        return "mobs/aqua_drake";
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);

        bundle.putAt(landTurns, "land_turns");
        bundle.data.putBoolean("warned", warned);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        landTurns = bundle.getInt("land_turns");
        warned = bundle.has("warned");
    }


    private static class Sleeping extends Mind.Sleep {

        @Override
        public final boolean act(Mob mob, boolean enemyInFOV, boolean justAlerted) {

            enemyInFOV = canLand((AquaDrake) mob, enemyInFOV);

            // The result of the base mind is ignored, and the turn is always reported as handled.
            super.act(mob, enemyInFOV, justAlerted);
            return true;
        }
    }

    private static class Wandering extends Mind.Roam {
        @Override
        public final boolean act(Mob mob, boolean enemyInFOV, boolean justAlerted) {

            enemyInFOV = canLand((AquaDrake) mob, enemyInFOV);

            // Like the sleeping mind, this always reports the turn as handled, whatever the base
            // roam mind returns.
            super.act(mob, enemyInFOV, justAlerted);
            return true;
        }
    }

    // the foe only counts as seen if the drake can reach it over landable cells
    public static boolean canLand(AquaDrake shad, boolean enemyInFOV) {
        // When enemyInFOV is true, foe must be non-null. The flood starts at the foe's cell over
        // landable cells; if the drake's cell stays at Integer.MAX_VALUE, the foe is treated as
        // unseen. The result comes from the shared Nav.distances array, so it must be read before
        // any other flood runs.
        if (enemyInFOV) {
            int target = shad.foe.pos;
            boolean[] traversableCells = shad.getLandableCells();
            Nav.flood(target, shad.viewDistance, shad.pos, traversableCells);
            return Nav.distances[shad.pos] != Integer.MAX_VALUE;
        }
        return enemyInFOV;
    }


    private static class Hunting extends Mind.Hunt {
        @Override
        public final boolean act(Mob mob, boolean enemyInFOV, boolean justAlerted) {

            enemyInFOV = canLand((AquaDrake) mob, enemyInFOV);

            // Unlike the other two minds, hunting passes the base mind's result through.
            return super.act(mob, enemyInFOV, justAlerted);
        }
    }
}
