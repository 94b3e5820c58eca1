/*
 * Acts as a bystander object that idles every turn, ignores goals and answers true to isImmune for
 * every class. When the hero interacts, it hands its position and the hero to
 * GateBoss.tryBreakForge and shows a "cold" warning if that call returns false.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

public class ForgeAnvil extends GateObject {

    {
        scaleStatsToDepth();
        alignment = Char.Alignment.BYSTANDER;
        mind      = idleMind;
        rewardScale = 0;
    }

    @Override
    public final int getKindId() {
        return 17;
    }

    @Override
    public final boolean act() {
        spend(1f);
        return true;
    }

    @Override
    public final boolean interact( Char enemy ) {
        // Only the hero can use the anvil; other characters get a handled no-op.
        if (enemy != Run.instance.hero) return true;

        if (!GateBoss.tryBreakForge(pos, enemy)) {
            GLog.warn( Messages.get(this, "cold") );
        }
        return true;
    }

    @Override
    public final boolean isImmune( Class n){ return true; }

    /**
     * The empty body means nothing can give the anvil a destination.
     */
    @Override
    public final void setGoal(int n) {}
}
