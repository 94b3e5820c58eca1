/*
 * Supplies one of three texts for a guild order on demand, picked by kind: its description, a
 * status line, or a claim button label. The status line reads claimed, then done, then progress,
 * and formats the computed goal as a string.
 */
package unnamed;

import at.solmerel.gate.guild.GuildOrders;
import at.solmerel.gate.messages.Messages;

import java.util.function.Supplier;

public final class GuildOrderSupplier implements Supplier {
    public final int kind;
    public final GuildOrders.Order order;

    public GuildOrderSupplier(GuildOrders.Order order, int kind) {
        this.kind = kind;
        this.order = order;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        GuildOrders.Order order = this.order;
        switch (kind) {
            case 0:
                return order.describe();
            case 1:
                String s;
                // Rewarded is checked before completion, so a claimed order never shows the done
                // text.
                if (order.rewarded) {
                    s = Messages.get(GuildOrders.class, "claimed_info");
                } else if (order.isComplete()) {
                    Object[] os = {Integer.toString(order.computeGoal())};
                    s = Messages.get(GuildOrders.class, "done_info", os);
                } else {
                    // The progress text gets the current progress, the raw goal and the computed
                    // goal, in that order.
                    Object[] os = {order.progress, order.goal, Integer.toString(order.computeGoal())};
                    s = Messages.get(GuildOrders.class, "progress", os);
                }
                return s;
            default:
                // The label is the claimed text once the order is rewarded, and the claim text
                // until then.
                return order.rewarded ? Messages.get(GuildOrders.class, "claimed")
                        : Messages.get(GuildOrders.class, "claim");
        }
    }
}
