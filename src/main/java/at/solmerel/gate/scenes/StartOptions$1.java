package at.solmerel.gate.scenes;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.StyledButton;

/**
 * Button that opens the seed window, prefilled with the currently stored custom seed.
 */
class StartOptions$1 extends StyledButton {

	public final StartOptions options;

	@Override
	public final void onClick() {
		// An empty stored seed opens the window blank.
		String existing = GateSettings.customSeed.get();
		Game.currentStage.layer.addToFront(new StartOptions$1$1(this,
				Messages.get( HeroSelectScene.class, "custom_seed_title" ),
				Messages.get( HeroSelectScene.class, "custom_seed_desc" ),
				existing,
				Messages.get( HeroSelectScene.class, "custom_seed_set" ),
				Messages.get( HeroSelectScene.class, "custom_seed_clear" )
		));
	}

	public StartOptions$1(StartOptions options, String text) {
		super(Chrome.Kind.BLANK, text, 6);
		this.options = options;
	}
}
