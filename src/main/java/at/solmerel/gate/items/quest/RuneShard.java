/*
 * A stackable quest shard that fuses when picked up if the hero then holds at least three. Fusing
 * removes the whole stack, shows a burst, queues RuneFuseAction on the game thread, sets the quest
 * flag and unlocks an achievement. Below three it only reports the count.
 */
package at.solmerel.gate.items.quest;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.utils.GLog;

public class RuneShard extends Item {

    public static final int baseKind;

    static {
        baseKind = 0;
    }

    {
        image = 46;
        stackable = true;
        unique = true;
    }

    @Override
    public boolean isUpgradable() {
        return false;
    }

    @Override
    public boolean isQuestItem() {
        return true;
    }

    @Override
    public boolean doPickUp(int cell, Hero by) {
        // A failed base pickup stops here, before any counting.
        if (!super.doPickUp(cell, by))
            return false;

        Belongings b = by.belongings;
        RuneShard shard = b.findItem(RuneShard.class);

        // The count is read after the base pickup, so picking up the third shard sees 3.
        int n = shard != null ? shard.quantity : 0;

        if (n >= 3) {
            // All shards are detached, including any above three.
            shard.detachAll(b.backpack);

            by.sprite.effects().burst(Speck.factory(46, false), 12);
            // The dialog is queued on the game thread, not shown from inside the pickup call.
            Game.runOnGameThread(new RuneFuseAction());

            GLog.highlight(Messages.get(RuneShard.class, "whole"));
            Run.instance.quests.runeFused = true;

            Achievements.unlockAchievement("seal_restored");
        } else
            GLog.info(Messages.get(RuneShard.class, "found", n));

        return true;

    }

}
