package unnamed;

import at.solmerel.gate.guild.GuildOrders;

import java.util.function.BooleanSupplier;

/**
 * A guild order's flags; type 0: its reward was claimed; type 1 and 2: it is complete and its
 * reward waits to be claimed (ActionTask 5 pays only then).
 */
public final class OrderCheck implements BooleanSupplier {
	public final GuildOrders.Order order;
	public final int type;

	public OrderCheck(GuildOrders.Order order, int type) {
		this.order = order;
		this.type = type;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 0:
			return order.rewarded;
		case 1:
		case 2:
			return order.isComplete() && !order.rewarded;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
