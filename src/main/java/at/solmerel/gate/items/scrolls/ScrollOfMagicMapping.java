package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

/** Maps the whole floor for its reader and uncovers the secrets on it. */
public class ScrollOfMagicMapping extends Parchment {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		Level level = Run.instance.level;
		for (int i = 0; i < level.length; i++) {
			if (level.secret[i]) {
				level.reveal(i);
				mapCell(i);
			}
			level.mapped[i] = true;
		}
		map(curUser.pos);
		GLog.info(Messages.get(this, "layout"));
		Sample.INSTANCE.playDefault(Assets.Sounds.readSound);
		finishReading();
	}

	/** Shows one cell as newly mapped. */
	public static void mapCell(int cell) {
		GameScene.markCell(cell);
	}

	/** Brings the hero's view up to date after mapping around a cell. */
	public static void map(int cell) {
		Gate.refreshVision();
		GameScene.updateFog();
		GameScene.updateMap();
	}
}
