/*
 * A duration buff that carries a turn count. The description shows the count beside the level
 * text, and the count is saved to and read back from the bundle under the key "turns".
 */
package at.solmerel.gate.actors.buffs.minion;

import at.solmerel.gate.actors.buffs.DurationBuff;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

public class DeathRefusal extends DurationBuff {

    public int turns = 0;

    {
        iconIndex = 29;
    }

    @Override
    public String getDescription() {
        return Messages.get(this, "desc", turns, getLevelText());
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
