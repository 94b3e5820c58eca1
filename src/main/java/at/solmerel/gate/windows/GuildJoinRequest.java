package at.solmerel.gate.windows;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Callback;

/**
 * A locked entry of a guild list asks to be joined: a confirmation whose first option applies
 * the entry and closes the list. The list takes new requests again once it is shown.
 */
public final class GuildJoinRequest implements Callback {

	public final WndGuildList list;
	public final WndGuildList.Entry entry;
	public final String text;
	public final WndGuildList owner;

	public GuildJoinRequest(WndGuildList list, WndGuildList.Entry entry, String text, WndGuildList owner) {
		this.list = list;
		this.entry = entry;
		this.text = text;
		this.owner = owner;
	}

	@Override
	public void call() {
		list.requestPending = false;
		owner.menuOpen = true;
		ItemSprite icon = entry.iconIndex() >= 0 ? new ItemSprite(entry.iconIndex(), null) : null;
		Game.currentStage.layer.addToFront(new WndGuildList.ConfirmEntry(icon, Messages.titleCase(entry.name()), text,
				new String[]{entry.label(), Messages.get(WndGuildList.class, "cancel")}, entry, owner));
	}
}
