/*
 * Base for buffs that detach on their first act, so they last only until that act is scheduled;
 * the description fills in the level text.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.messages.Messages;

import unnamed.ValueSupplier;

public class TimedBuff extends Buff {
    {
        valueSupplier = new ValueSupplier(5, this);
    }

    @Override
    public String getDescription() {
        return Messages.get(this,
                "desc",
                getLevelText()
        );
    }

    @Override
    public boolean act() {
        detach();
        return true;
    }
}
