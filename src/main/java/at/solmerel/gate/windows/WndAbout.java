package at.solmerel.gate.windows;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.Icons;

/** What the app is: its title and version and who made it. */
public class WndAbout extends WndTitledMessage {

	public WndAbout() {
		super(Icons.get(Icons.INFO), Messages.get(WndAbout.class, "title"),
				Messages.get(WndAbout.class, "text", Game.baseTitle));
	}
}
