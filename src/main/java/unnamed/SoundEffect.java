package unnamed;

import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.SoundCue;
import at.solmerel.gate.utils.Callback;

/**
 * Shows where a sound came from: type 0 puts a sound cue on the HUD at the cell.
 */
public final class SoundEffect implements Callback {
	public final int cell;
	public final int type;

	public SoundEffect(int cell, int type) {
		this.cell = cell;
		this.type = type;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 0:
			GameScene.addHud(new SoundCue(cell));
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
