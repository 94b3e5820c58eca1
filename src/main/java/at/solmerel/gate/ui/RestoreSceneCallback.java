package at.solmerel.gate.ui;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.journal.Journal;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.TitleScene;

/**
 * The switch to the title after a cloud restore: the journal is read again from the restored
 * files, and the title tells the player the restore is done.
 */
public final class RestoreSceneCallback implements Game.SwitchHook {

	@Override
	public void beforeSwitch() {
		Journal.loaded = false;
	}

	@Override
	public void afterSwitch() {
		if (Game.currentStage instanceof TitleScene) {
			((TitleScene) Game.currentStage).showMessage(Messages.get(PlayGamesPanel.class, "restored"));
		}
	}
}
