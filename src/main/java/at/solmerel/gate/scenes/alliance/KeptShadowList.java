/*
 * Builds the guild list of kept shadows, one entry per shadow returned by ShadowArmy.allShadows().
 * A first pass finds the shadow marked as right hand, and every entry's note receives it. The
 * subtitle and button label depend on whether that entry's shadow is the right hand. Flags, count,
 * note and action are supplier objects built around the shadow, so they are read again whenever
 * the entry is drawn.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.messages.Messages;

import java.util.ArrayList;

import unnamed.AwakenAction;
import unnamed.CountSupplier;
import unnamed.Interpolator;
import unnamed.ShadowFlag;
import unnamed.ShadowNote;
import unnamed.ShadowText;

public class KeptShadowList extends GuildList {

    @Override
    public final String bodyText() {
        return Interpolator.join( Messages.get(ShadowArmy.class, "kept_body"), "\n\n", ShadowArmy.rightHandRuleText());
    }

    @Override
    public final void fill(final ArrayList entries) {
        ArrayList<ShadowArmy.Shadow> shadows = ShadowArmy.allShadows();
        ShadowArmy.Shadow rightHand = null;
        // If more than one shadow is marked, the last one in the list wins; if none is marked,
        // rightHand stays null and is passed to every ShadowNote as null.
        for (ShadowArmy.Shadow s : shadows) if (s.rightHand) rightHand = s;
        for ( int i = 0; i < shadows.size(); i++ ){
            ShadowArmy.Shadow s = shadows.get(i);
            GuildEntry e = GuildEntry.ofText(s.displayName());
            e.setIcon(311);
            // The right hand's subtitle is its level tag followed by the localized right-hand
            // label; other shadows show only the level tag.
            e.setSubtitle(s.rightHand ? Interpolator.join(s.levelTag(), " ", Messages.get(ShadowArmy.class, "right_hand")) : s.levelTag());

            e.hint = new ShadowText(s, 0);
            e.footer = new ShadowText(s, 1);

            e.selected = new ShadowFlag(s, 0);
            e.count    = new CountSupplier(24, s);
            // The button offers to relieve the current right hand and to appoint any other shadow.
            e.setButtonText(Messages.get(ShadowArmy.class, s.rightHand ? "kept_relieve" : "kept_appoint"));
            e.visible  = new ShadowFlag(s, 1);
            e.note     = new ShadowNote( 0, s, rightHand);
            // The action receives the list index i as well as the shadow, so the index matches the
            // order of allShadows() at the moment the list was filled.
            e.action   = new AwakenAction( i, 0, s);
            entries.add(e);
        }
    }

    @Override
    public final String title() {
        return Messages.get(ShadowArmy.class, "kept_title");
    }
}
