package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.actors.mobs.Mob;

// base for non-hostile characters.
public abstract class NPC extends Mob {
    {
        // these are the defaults; subclasses override them in their own initializers.
        hp = maxHp = 1;
        rewardScale = 0;
        alignment = Alignment.BYSTANDER;
        mind = idleMind;
    }

    // npcs ignore goal changes
    @Override
    public final void setGoal(int goal) {
    }
}
