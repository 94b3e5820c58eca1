package at.solmerel.gate.scenes;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.ui.StyledButton;

/**
 * Button that opens the marks window.
 */
class StartOptions$4 extends StyledButton {

	public final StartOptions options;

	@Override
	public final void onClick() {
		Game.currentStage.layer.addToFront(new StartOptions$4$1(this));
	}

	public StartOptions$4(StartOptions options, String text) {
		super(Chrome.Kind.BLANK, text, 6);
		this.options = options;
	}
}
