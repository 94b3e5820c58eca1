/*
 * Shows the realm treasure choice on screen and grants the picked item exactly once. The callback
 * holds the option labels and the same list object stored in `Run.instance.realms.treasures`. A
 * selection only proceeds while the run state still points at that list, and it clears the list
 * before granting the item.
 */
package at.solmerel.gate.quests;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.gate.RealmGuardian;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;

/**
 * Shows the realm treasure choice; the picked item goes to the hero or drops at their position.
 */
public final class RealmChooseCallback implements Callback {

    public final String[] options;
    public final ArrayList<Item> treasures;

    public RealmChooseCallback(String[] options, ArrayList<Item> treasures) {
        this.options = options;
        this.treasures = treasures;
    }

    @Override
    public void call() {
        GameScene.show(new WndOptions(
                Icons.get(Icons.ENTER),
                Messages.get(RealmGuardian.class, "choose_title"),
                Messages.get(RealmGuardian.class, "choose_body"),
                options) {
            {
                // The window cannot be closed by tapping outside it, so the player has to use its
                // buttons.
                dismissOnTouchOutside = false;
            }

            // Cancelling is a no-op: the treasures stay in the run state, so the offer is not
            // consumed.
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelect(int index) {
                SecretRealms.State rs = Run.instance.realms;
                // This identity check makes a stale or repeated selection do nothing. That happens
                // when the offer was already claimed or replaced by another list.
                if (rs.treasures != treasures) {
                    return;
                }

                // The state is cleared before the reward is handed out, so a second `onSelect` on
                // this window returns at the check above.
                rs.treasures = null;
                Item reward = treasures.get(index);
                // When `collect` returns false, the item is dropped on the hero's cell instead of
                // being lost.
                if (!reward.collect()) {
                    Run.instance.level.drop(Run.instance.hero.pos, reward).drop();
                }
                GLog.positive(Messages.get(RealmGuardian.class, "took", reward.name()));
            }
        });
    }
}
