package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;

/**
 * Shows the mason golem's question to the hero: let it be (option 0) or wake it against the hero
 * (option 1); WndMasonGolem acts on the answer.
 */
final class ShowMasonOptions implements Callback {

	public final MasonGolem golem;
	public final String ask;
	public final MasonGolem owner;

	ShowMasonOptions(MasonGolem golem, String ask, MasonGolem owner) {
		this.golem = golem;
		this.ask = ask;
		this.owner = owner;
	}

	@Override
	public void call() {
		String[] options = {
				Messages.get(MasonGolem.class, "option_pass"),
				Messages.get(MasonGolem.class, "option_wake")};
		GameScene.show(new WndMasonGolem(Messages.titleCase(owner.name()), ask, options, golem));
	}
}
