package at.solmerel.gate.windows;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.Icons;

import unnamed.DebugCommand;

/** What the app is: its title and version and who made it; its one option opens the credits. */
public class WndAbout extends WndOptions {

	public WndAbout() {
		super(Icons.get(Icons.INFO), Messages.get(WndAbout.class, "title"),
				Messages.get(WndAbout.class, "text", Game.baseTitle),
				Messages.get(WndCredits.class, "title"));
	}

	@Override
	public void onSelect(int index) {
		new DebugCommand(20).run();
	}
}
