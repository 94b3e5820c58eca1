package at.solmerel.gate.scenes;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.StyledButton;

/**
 * Button that renames the selected hero class.
 */
class StartOptions$3 extends StyledButton {

	public final StartOptions options;

	@Override
	public final void onClick() {
		// The class is captured now, so the window renames this class even if the selection
		// changes before submit.
		HeroClass cls = GamesInProgress.selectedClass;
		// With no class selected, no window opens.
		if (cls == null) return;
		Game.currentStage.layer.addToFront(new StartOptions$3$1(this,
				Messages.get( HeroSelectScene.class, "rename_title" ),
				Messages.get( HeroSelectScene.class, "rename_desc", Messages.titleCase(cls.title()) ),
				GateSettings.heroName(cls),
				Messages.get( HeroSelectScene.class, "rename_set" ),
				Messages.get( HeroSelectScene.class, "rename_clear" ),
				cls
		));
	}

	public StartOptions$3(StartOptions options, String text) {
		super(Chrome.Kind.BLANK, text, 6);
		this.options = options;
	}
}
