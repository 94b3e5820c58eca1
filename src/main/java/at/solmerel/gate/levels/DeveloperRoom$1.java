package at.solmerel.gate.levels;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndOptions;

import java.util.List;

class DeveloperRoom$1 extends WndOptions {

		public DeveloperRoom$1(Sprite sprite, String s, String message, String[] options) {
			super(sprite, s, message, options);
		}

		@Override
		public final void onSelect(int i) {
			// Only the first option acts: it clears the level cache, deletes the selected slot's
			// game and returns to the guild scene. Other choices do nothing here.
			if (i == 0) {
				List list = DeveloperRoom.files;
				Level.resetCache();
				RunPersistence.deleteGame(GamesInProgress.selectedSlot, true);
				Game.requestScene(GuildScene.class, null);

			}
		}
	}
