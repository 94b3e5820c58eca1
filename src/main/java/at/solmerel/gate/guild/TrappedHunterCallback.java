/*
 * Builds three localized option labels, all looked up under the TrappedHunter class, and opens a
 * TrappedHunterOptions window when called. The window gets the title-cased hunter name, the stored
 * title and the trapped value.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;

public final class TrappedHunterCallback implements Callback {
	public final GateEvents.TrappedHunter hunter;
	public final String title;
	public final GateEvents.TrappedHunter trapped;
	/**
	 * hunter supplies only the displayed name; trapped is passed on to the options window
	 * unchanged.
	 */
	public TrappedHunterCallback(GateEvents.TrappedHunter hunter, String title, GateEvents.TrappedHunter trapped) {
		this.hunter = hunter; this.title = title; this.trapped = trapped;
	}

	// Shows the rescue choice for the trapped hunter.
	@Override
	public void call() {
		String name = Messages.titleCase(hunter.name());
		String[] options = {
				Messages.get(GateEvents.TrappedHunter.class, "lead_out"),
				Messages.get(GateEvents.TrappedHunter.class, "refuse"),
				Messages.get(GateEvents.TrappedHunter.class, "not_yet")
		};
		GameScene.show(new TrappedHunterOptions(name, title, options, trapped));
	}
}
