package unnamed;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.PhoenixFeather;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.RunResultScene;
import at.solmerel.gate.windows.WndChooseAbility;
import at.solmerel.gate.windows.WndResurrect;

import at.solmerel.gate.utils.Callback;

/**
 * Work the hero hands to the game thread; type selects what call() does with the target.
 */
public final class GameAction implements Callback {
	public final int type;
	public final Object target;

	public GameAction(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 0:
			// an unblessed feather leaves the choice to the resurrect window
			GameScene.show(new WndResurrect((PhoenixFeather) this.target));
			break;
		case 1:
			// a relaxed run ends on the result screen
			Game.requestScene(RunResultScene.class, null);
			break;
		case 5:
			// reaching the ultimate's level lets the hero pick one
			GameScene.show(new WndChooseAbility((Hero) this.target));
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
