/*
 * Lists the current guild orders, each as a card with lock() applied, under a header counting the
 * days until the weekly renewal.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.GateBreak;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.GuildOrders;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.windows.WndGuildList;

import java.util.ArrayList;

import unnamed.ActionTask;
import unnamed.GuildOrderSupplier;
import unnamed.OrderCheck;

public class GuildOrderList
        extends GuildList {

    @Override
    public final String headerText() {
        // whole days left until the weekly orders renew, at least one
        long now = Game.lastFrameTime;
        // The next rollover is the start of the following week index, at one week in milliseconds
        // per index, shifted by four days.
        long rollover = (GateBreak.weekIndexAt(now) + 1) * 604800000L + 345600000L;
        // Adding 86399999 before dividing rounds up: 1 ms left gives 1, exactly two days gives 2,
        // and two days and 1 ms gives 3; a zero or negative gap is raised to 1.
        long daysLeft = Math.max(1L, (rollover - now + 86399999L) / 86400000L);
        return Messages.text(GuildOrders.class, "renew", (int) daysLeft);
    }

    @Override
    public final String bodyText() {
        return Messages.text(GuildOrders.class, "body");
    }

    @Override
    public final void fill(ArrayList<WndGuildList.Entry> items) {
        for (GuildOrders.Order o : GuildOrders.getOrders()) {
            GuildEntry e = new GuildEntry(new GuildOrderSupplier(o, 0));
            e.subtitle = new GuildOrderSupplier(o, 1);
            e.checked = new OrderCheck(o, 0);
            e.selected = new OrderCheck(o, 1);
            e.buttonText = new GuildOrderSupplier(o, 2);
            e.visible = new OrderCheck(o, 2);
            e.lock();
            e.action = new ActionTask(5, o);
            items.add(e);
        }
    }

    @Override
    public final String title() {
        return Messages.text(GuildOrders.class, "title");
    }
}
