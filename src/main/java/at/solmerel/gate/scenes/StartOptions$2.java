package at.solmerel.gate.scenes;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.GateCode;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.StyledButton;

/**
 * Button that opens the empty code entry window.
 */
class StartOptions$2 extends StyledButton {

	public final StartOptions options;

	@Override
	public final void onClick() {
		// Each click opens a fresh window, so no text is kept from an earlier entry.
		Game.currentStage.layer.addToFront(new StartOptions$2$1(this,
				Messages.get(GateCode.class, "enter_title"),
				Messages.get(GateCode.class, "enter_desc"),
				Messages.get(GateCode.class, "enter_set"),
				Messages.get(GateCode.class, "enter_cancel") ));
	}

	public StartOptions$2(StartOptions options, String text) {
		super(Chrome.Kind.BLANK, text, 6);
		this.options = options;
	}
}
