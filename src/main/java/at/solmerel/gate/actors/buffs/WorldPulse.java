/*
 * A hero-only buff that passes each turn to the current WorldRule through onPulse, with count,
 * spot, flag, depth and branch as state the rule can read or change. The icon comes from the
 * rule's getPulseRange. The name and description are looked up from the rule's name plus a suffix,
 * and both are empty when the icon is 127. The buff detaches once the target dies or is not a
 * Hero.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.levels.biomes.worlds.WorldRule;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.Interpolator;

public class WorldPulse extends Buff {

    public int count = 0;
    public int spot = -1;
    public boolean flag = false;
    public int depth = -1;
    public int branch = -1;

    @Override
    public final String getDescription() {
        // icon() asks the current rule on every call, so the name and description follow whichever
        // rule is active.
        if (icon() == 127) return "";
        Class cls = WorldRule.class;
        return Messages.lookup(cls, Interpolator.join(WorldRule.current().getName(), "_desc"));
    }

    @Override
    public final String getHeroMessage() {
        return null;
    }

    @Override
    public final int icon() {
        return WorldRule.current().getPulseRange(this);
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(count, "count");
        bundle.putAt(spot, "spot");
        bundle.data.putBoolean("flag", flag);
        bundle.putAt(depth, "depth");
        bundle.putAt(branch, "branch");
    }

    @Override
    public final String name() {
        if (icon() == 127) return "";
        Class cls = WorldRule.class;
        return Messages.lookup(cls, Interpolator.join(WorldRule.current().getName(), "_name"));
    }

    @Override
    public final boolean act() {
        if (!target.isAlive() || !(target instanceof Hero)) {
            detach();
            return true;
        }
        WorldRule.current().onPulse((Hero) target, this);
        // It reschedules every turn, so only death or a target that is not a Hero ends it.
        addDelay(1);
        return true;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        count = bundle.getInt("count");
        spot = bundle.getInt("spot");
        flag = bundle.has("flag");
        depth = bundle.getInt("depth");
        branch = bundle.getInt("branch");
    }
}
