/*
 * A fast, small thief. When it hits the hero it may take gold once, then it switches to fleeing
 * for a fixed number of turns, and act() returns it to hunting when that timer runs out. The
 * stolen amount and the timer both go into the bundle. The gold is dropped on its cell when it
 * dies.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

public class Fox extends GateCreature {

    {
        properties.add(Property.SMALL);
        properties.add(Property.ANIMAL);
        hpScale = 0.70f;
        damageScale = 0.80f;
        attackScale = 1.40f;
        baseSpeed = 1.4f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "fox"; }

    // On a hit it may steal some of the hero's gold and flee for a number of turns before
    // hunting again; the stolen gold drops when it dies.
    public int stolenGold = 0;
    public int runTimer = 0;

    @Override
    public final int attackProc(int dmg, Char target) {
        int dealt = super.attackProc(dmg, target);
        // A fox steals at most once, because any theft leaves stolenGold at 1 or more. It steals
        // only from the hero, only while the run holds gold, and only on a one-in-two roll.
        if (stolenGold == 0 && target instanceof Hero && Run.instance.gold > 0 && Random.nextInt(2) == 0) {
            // At depth 4 the amount is the nextIntRange(5, 10) roll plus 12, but never more than
            // the gold held.
            int stolen = Math.min(Run.instance.gold, Random.nextIntRange(5, 10) + Run.instance.depth * 3);
            stolenGold = stolen;
            Run.instance.gold -= stolen;
            GLog.warn(Messages.get(Fox.class, "steals", stolen));
            mind = fleeMind;
            // It flees for 15 of its own turns before hunting again.
            runTimer = 15;
        }
        return dealt;
    }

    private static final String STOLEN = "stolen";
    private static final String RUN = "run";

    @Override
    public final void storeInBundle(Bundle b) {
        super.storeInBundle(b);
        b.putAt(stolenGold, STOLEN);
        b.putAt(runTimer, RUN);
    }

    @Override
    public final void die(Object cause) {
        super.die(cause);
        // The loot is dropped after the parent's death handling, on the cell where the fox died.
        if (stolenGold > 0) Run.instance.level.drop(pos, new Gold(stolenGold)).drop();
    }

    @Override
    public final boolean act() {
        // The timer only counts down while fleeing. When it reaches zero, the fox hunts again.
        if (mind == fleeMind && runTimer > 0 && --runTimer == 0) mind = huntMind;
        return super.act();
    }

    @Override
    public final void restoreFromBundle(Bundle b) {
        super.restoreFromBundle(b);
        stolenGold = b.getInt(STOLEN);
        runTimer = b.getInt(RUN);
    }
}
