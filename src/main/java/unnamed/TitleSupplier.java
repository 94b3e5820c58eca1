package unnamed;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;

import java.util.Locale;
import java.util.function.Supplier;

/**
 * An order's title in the order list; type 4: how many are ordered once any are, else what the
 * order gives.
 */
public final class TitleSupplier implements Supplier<String> {
	public final int type;
	public final HunterProfile.Order order;

	public TitleSupplier(int type, HunterProfile.Order order) {
		this.type = type;
		this.order = order;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 4:
			if (order.getCount() > 0) {
				return Messages.get(GuildScene.class, "ordered", order.getCount());
			}
			return Messages.get(GuildScene.class, Interpolator.concat("order_", order.name().toLowerCase(Locale.ROOT), "_info"));
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
