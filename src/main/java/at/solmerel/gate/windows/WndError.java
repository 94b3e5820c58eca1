package at.solmerel.gate.windows;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.Icons;

/** A message that something went wrong, under a warning title. */
public class WndError extends WndTitledMessage {

	public WndError(String message) {
		super(Icons.get(Icons.WARNING), Messages.get(WndError.class, "title"), message);
	}
}
