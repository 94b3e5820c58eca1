/*
 * Lists every shadow in the army as a card, marking the one at the right-hand index and giving it
 * a recall button while the rest get a send button.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.windows.WndGuildList;

import java.util.ArrayList;

import unnamed.ColorSupplier;
import unnamed.ShadowArmyTask;
import unnamed.ShadowCheck;
import unnamed.ShadowTextSupplier;
import unnamed.StringFormat;

public class BarracksList
        extends GuildList {

    @Override
    public final String title() {
        return Messages.text(ShadowArmy.class, "barracks_title");
    }

    @Override
    public final String bodyText() {
        // Math.round on the float literals just yields the ints 50 and 25 as the message's two
        // arguments.
        return Messages.text(ShadowArmy.class, "barracks_body",
                Math.round(50f),
                Math.round(25f));
    }

    @Override
    public final void fill(ArrayList<WndGuildList.Entry> items) {
        ArrayList<ShadowArmy.Shadow> legion = ShadowArmy.allShadows();
        // Entries are matched to the right hand by list position, and the same position i is
        // handed to the action, so both use the ordering that allShadows returns.
        int right = ShadowArmy.findRightHandIndex();
        for (int i = 0; i < legion.size(); i++) {
            ShadowArmy.Shadow shadow = legion.get(i);
            boolean atHand = (i == right);
            GuildEntry e = GuildEntry.ofText(shadow.displayName());
            e.setIcon(311);
            String tag = shadow.levelTag();
            e.setSubtitle(atHand
                    ? StringFormat.join(tag, " ", Messages.text(ShadowArmy.class, "barracks_here"))
                    : tag);
            e.hint = new ShadowTextSupplier(shadow, atHand);
            e.checked = new ShadowCheck(shadow, atHand);
            e.count = new ColorSupplier(0, shadow, atHand);
            e.setButtonText(Messages.text(ShadowArmy.class, atHand ? "barracks_recall"
                    : "barracks_send"));
            // lock() sets the locked condition that needsConfirm reads for this entry.
            e.lock();
            e.action = new ShadowArmyTask(i, atHand);
            items.add(e);
        }
    }
}
