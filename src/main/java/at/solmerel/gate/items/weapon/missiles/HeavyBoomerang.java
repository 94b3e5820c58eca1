/*
 * Makes a thrown boomerang come back to the cell it was thrown from after a short countdown.
 * applyReturn runs on every miss, and on a hit only when canReturn() is false. It attaches a
 * Return buff to curUser that records the item, the origin cell, the floor and the turns left.
 * Return.act counts down only while the game is on that floor. At zero it catches the boomerang,
 * attacks with it, or drops it at the origin, and the buff saves and restores its fields through
 * Bundle.
 */
package at.solmerel.gate.items.weapon.missiles;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.persistence.Bundle;

public class HeavyBoomerang extends ThrownWeapon {


    public HeavyBoomerang() {
        setSpec(Munitions.boomerangSpec);
    }


    @Override
    public final void onMiss(int directDamage) {
        // Every miss schedules a return.
        applyReturn();
    }


    @Override
    public final void onHit(int directDamage, Char enemy) {
        // A hit schedules a return only when canReturn() reports false.
        if (!canReturn())
            applyReturn();
    }


    public final void applyReturn() {
        Hero hero = curUser;

        // The fields are filled right after activate, and addDelay pushes the first act one turn
        // away.
        Return ret = new Return();
        ret.activate(hero);
        ret.boomerang = this;
        // origin is the thrower's cell at throw time, and the whole return resolves against it.
        ret.origin = curUser.pos;
        ret.homeFloor = Run.instance.depth;
        // With 3, act resolves on its third call on the home floor: 3 to 2 and 2 to 1 each wait a
        // turn, and 1 to 0 proceeds.
        ret.turnsLeft = 3;
        ret.addDelay(1.0F);
    }


    public static class Return extends Buff {


        public HeavyBoomerang boomerang;
        public int origin;
        public int homeFloor;
        public int turnsLeft;

        {
            paused = true;
        }


        private static final String FLYING = "flying";
        private static final String ORIGIN = "origin";
        private static final String HOME_FLOOR = "home_floor";
        private static final String TURNS_LEFT = "turns_left";


        /**
         * These keys must match the ones read in restoreFromBundle, and the boomerang item is
         * stored as a nested bundlable.
         */
        @Override
        public final void storeInBundle(Bundle bundle) {
            super.storeInBundle(bundle);
            bundle.putBundlable(FLYING, boomerang);
            bundle.putAt(origin, ORIGIN);
            bundle.putAt(homeFloor, HOME_FLOOR);
            bundle.putAt(turnsLeft, TURNS_LEFT);
        }


        @Override
        public final boolean act() {
            // While the hero is on another floor the countdown is frozen: it waits one turn and
            // retries without decrementing.
            if (homeFloor != Run.instance.depth) {
                addDelay(1.0F);
                return true;
            }

            turnsLeft--;
            if (turnsLeft > 0) {
                addDelay(1.0F);
                return true;
            }

            Hero hero = (Hero) target;

            int pos = origin;

            // Whoever stands on origin now decides the outcome: the hero, another character, or
            // nobody.
            Char enemy = Turns.occupancy.getAt(pos);

            // A hero still on the cell catches it into the backpack, and if collect fails it lands
            // there. Otherwise it drops at origin when the cell is empty, when attackWith returns
            // false, or when canReturn() is false after the hit.
            if (enemy == hero) {
                if (!boomerang.collect(hero.belongings.backpack)) {
                    Run.instance.level.drop(origin, boomerang).drop();
                }
            } else if (enemy == null
                    || !hero.attackWith(enemy, boomerang) || !boomerang.canReturn())
                Run.instance.level.drop(origin, boomerang).drop();

            // Detaching after every outcome makes sure each throw is resolved only once.
            detach();

            return true;
        }


        @Override
        public final void restoreFromBundle(Bundle bundle) {
            super.restoreFromBundle(bundle);
            // The cast relies on the FLYING entry having been written by storeInBundle from a
            // HeavyBoomerang.
            boomerang = (HeavyBoomerang) bundle.getBundlable(FLYING);
            origin = bundle.getInt(ORIGIN);
            homeFloor = bundle.getInt(HOME_FLOOR);
            turnsLeft = bundle.getInt(TURNS_LEFT);
        }


    }


}
