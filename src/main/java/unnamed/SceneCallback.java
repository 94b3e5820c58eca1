package unnamed;

import at.solmerel.gate.scenes.TitleScene;

/**
 * Shows the title scene's guests' lines; type 1 puts them in the scene's message box.
 */
public final class SceneCallback implements MessageSink {
	public final int type;
	public final TitleScene scene;

	public SceneCallback(int type, TitleScene scene) {
		this.type = type;
		this.scene = scene;
	}

	@Override
	public final void accept(String message) {
		switch (this.type) {
		case 1:
			scene.showMessage(message);
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
