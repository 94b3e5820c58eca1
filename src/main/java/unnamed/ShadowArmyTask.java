/*
 * A deferred action that sets the shadow army barracks pick when it runs.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;

public final class ShadowArmyTask implements Runnable {

    public final boolean clearAll;
    public final int amount;

    public ShadowArmyTask(int amount, boolean clearAll) {
        this.clearAll = clearAll;
        this.amount = amount;
    }

    @Override
    public final void run() {
        // clearAll overrides amount and passes -1 instead.
        ShadowArmy.setBarracksPick(clearAll ? -1 : amount);
    }
}
