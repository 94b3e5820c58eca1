/*
 * For type 0, builds a GateVfx with the given name, false and 15f, places it on cell and adds it
 * to the game scene; other types throw at call().
 */
package unnamed;

import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;

/**
 * Plays a named effect once on a cell; type 0 is the only kind.
 */
public final class ShowAtCallback implements Callback {
	public final int cell;
	public final int type;
	public final String name;

	public ShowAtCallback(int cell, int type, String name) {
		this.cell = cell;
		this.type = type;
		this.name = name;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 0: {
			GateVfx vfx = new GateVfx(name, false, 15f);
			vfx.moveToCell(cell);
			GameScene.add(vfx);
			break;
		}
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
