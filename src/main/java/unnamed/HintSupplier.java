package unnamed;

import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.messages.Messages;

import java.util.function.Supplier;

/**
 * A claimed head's hint on the wanted wall; type 1: the reward item it was claimed for, or the
 * head's own detail when there is none.
 */
public final class HintSupplier implements Supplier<String> {
	public final int type;
	public final String itemName;
	public final Wanted.Head head;

	public HintSupplier(int type, String itemName, Wanted.Head head) {
		this.type = type;
		this.itemName = itemName;
		this.head = head;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 1:
			if (itemName == null || itemName.isEmpty()) {
				return head.detail == null ? "" : head.detail;
			}
			return Messages.get(Wanted.class, "claimed_gone", itemName);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
