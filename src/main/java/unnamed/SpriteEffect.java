package unnamed;

import at.solmerel.gate.GateDelver;
import at.solmerel.gate.utils.Callback;

/**
 * type selects what call() runs. Most types finish a sprite animation whose effect the call site
 * has already applied, so they have nothing left to do.
 */
public final class SpriteEffect implements Callback {
	public final int type;

	public SpriteEffect(int type) {
		this.type = type;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 0:
			// the safe area changed: the scene is built again inside the new insets
			GateDelver.resetScene(null);
			break;
		case 1:
		case 2:
		case 4:
		case 8:
		case 9:
		case 10:
		case 12:
		case 13:
		case 14:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
