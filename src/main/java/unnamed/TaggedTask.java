package unnamed;

import at.solmerel.gate.Badge;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.BadgeBanner;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.utils.Callback;

/**
 * Work handed to the game thread; type 11 shows a newly earned badge's banner on the current
 * screen.
 */
public final class TaggedTask implements Callback {
	public final int type;
	public final Object target;

	public TaggedTask(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 11: {
			if (Game.currentStage == null) {
				return;
			}
			BadgeBanner banner = new BadgeBanner(((Badge) target).id);
			// centred horizontally, a third of the way down
			banner.posX = (UiScene.screenWidth - banner.width) / 2f;
			banner.posY = (UiScene.screenHeight - banner.height) / 3f;
			BadgeBanner.instances.add(banner);
			Game.currentStage.add(banner);
			break;
		}
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
