package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.messages.Messages;

import java.util.function.Supplier;

/**
 * The confirmation before a kept shadow's button; type 0: appointing it names it and the right
 * hand it replaces (none when there is none); relieving asks nothing.
 */
public final class ShadowNote implements Supplier<String> {
	public final int type;
	public final ShadowArmy.Shadow shadow;
	public final ShadowArmy.Shadow rightHand;

	public ShadowNote(int type, ShadowArmy.Shadow shadow, ShadowArmy.Shadow rightHand) {
		this.type = type;
		this.shadow = shadow;
		this.rightHand = rightHand;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 0:
			if (shadow.rightHand) {
				return null;
			}
			return Messages.get(ShadowArmy.class, "right_hand_line", shadow.displayName(),
					rightHand == null ? "-" : rightHand.displayName());
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
