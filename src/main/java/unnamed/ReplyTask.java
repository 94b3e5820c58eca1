package unnamed;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndPlayerName;

/**
 * Kind 2, on the game thread: the reply to saving the player's name (null when it was only kept
 * locally). A name someone else holds asks the player again, with the reason shown.
 */
public final class ReplyTask implements Callback {
	public final WndPlayerName window;
	public final BundleWriter reply;
	public final String defaultName;
	public final int kind;

	public ReplyTask(WndPlayerName window, BundleWriter reply, String defaultName, int kind) {
		this.window = window;
		this.reply = reply;
		this.defaultName = defaultName;
		this.kind = kind;
	}

	@Override
	public void call() {
		switch (kind) {
			case 2:
				if (reply != null && "name_taken".equals(reply.optString("error", ""))) {
					new PromptTask(1, Messages.get(TitleScene.class, "name_taken"), window.renaming).call();
				}
				return;
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
