/*
 * Places a short-lived bystander block that is immune to everything and counts its turns down on
 * each act. When the counter reaches zero or below, it bursts a particle effect and dies instead
 * of spending a turn, so starting from 4 the fourth act removes it. The remaining turns are
 * persisted so a reloaded block keeps its countdown.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.persistence.Bundle;

/**
 * A temporary block that crumbles on its own after four turns.
 */
public class StoneBlock extends GateObject {

    public int turns;

    @SuppressWarnings("unused")
    public StoneBlock() {
        super();
        scaleStatsToDepth();
        mind = idleMind;
        alignment = Alignment.BYSTANDER;
        rewardScale = 0;
        turns = 4;
    }

    @Override
    public boolean act() {
        turns--;
        if (turns <= 0) {
            CellEmitter.emitCell(pos)
                    .burst(Speck.factory(64, false), 6);
            die(null);
            return true;
        }
        spend(1f);
        return true;
    }

    @Override
    public boolean isImmune(Class c) {
        return true;
    }

    @Override
    public int getKindId() {
        return 7;
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(turns, "turns");
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        turns = bundle.getInt("turns");
    }
}
