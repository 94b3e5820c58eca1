package at.solmerel.gate.windows;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Callback;

/**
 * Work posted by a guild page, by case: 0 asks to confirm an entry's action (the entry applies
 * only on the first option).
 */
public final class GuildPageCallback implements Callback {

	public final WndGuildList.Entry entry;
	public final String label;
	public final int kind;

	public GuildPageCallback(WndGuildList.Entry entry, String label, int kind) {
		this.entry = entry;
		this.label = label;
		this.kind = kind;
	}

	@Override
	public void call() {
		switch (kind) {
			case 0:
			default:
				ItemSprite icon = entry.iconIndex() >= 0 ? new ItemSprite(entry.iconIndex(), null) : null;
				Game.currentStage.layer.addToFront(new WndGuildPage.ConfirmCard(icon, Messages.titleCase(entry.name()),
						entry.description(), new String[]{label, Messages.get(WndGuildPage.class, "cancel")}, entry));
				break;
		}
	}
}
