/*
 * Builds the guild merchant list, one entry per non-premium Order in enum order. createEntry is
 * public and static, so an entry can be built for any single order, including a premium one. It
 * sets a label from the order's lowercase name and an icon chosen by ordinal. Its title, count,
 * visibility and action are supplier objects built around the order, and the button shows the
 * price.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActionTask;
import unnamed.CountSupplier;
import unnamed.Interpolator;
import unnamed.TitleSupplier;
import unnamed.VisibleSupplier;

public class OrderList extends GuildList {

    public static GuildEntry createEntry(final HunterProfile.Order order) {
        // The message key is "order_" plus the enum name in lower case under Locale.ROOT, so the
        // key stays the same under any default locale.
        GuildEntry e = GuildEntry.ofText(Messages.get(GuildScene.class, Interpolator.concat("order_", order.name().toLowerCase(Locale.ROOT))));

        int icon;
        // Ordinal 7 and every ordinal above 9 have no case of their own and fall to the default
        // icon.
        switch (order.ordinal()) {
            case 0:		icon = 10;	break;
            case 1:		icon = 8;	break;
            case 2:		icon = 5;	break;
            case 3:		icon = 4;	break;
            case 4:		icon = 436;	break;
            case 5:		icon = 437;	break;
            case 6:		icon = 360;	break;
            case 8:		icon = 60;	break;
            case 9:		icon = 260;	break;
            default:	icon = 361;	break;
        }
        e.setIcon(icon);

        e.title = new TitleSupplier(4, order);
        e.count = new CountSupplier(27, order);
        // The button label is the bare price number, with no currency text.
        e.setButtonText(Integer.toString(order.price));
        e.visible = new VisibleSupplier( 2, order);
        e.action = new ActionTask( 9, order);

        return e;
    }

    @Override
    public final String bodyText(){
        return Messages.get(GuildScene.class, "merchant_body", HunterProfile.guildMarks());
    }

    @Override
    public final String title() {
        return Messages.get(GuildScene.class, "merchant");
    }

    @Override
    public final void fill( ArrayList e ){
        // Premium orders are left out here, but createEntry itself does not check that flag.
        for (HunterProfile.Order o : HunterProfile.Order.values())
            if (!o.premium) e.add( createEntry(o));
    }

    @Override
    public final boolean isCompact() {
        return true;
    }
}
