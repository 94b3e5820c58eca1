/*
 * Marks a tile with a red ripple sprite added to the scene; it pulses in size and brightness
 * unless effects are reduced.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;

public class CellWarning extends Sprite {

	public float phase;

	public static CellWarning createAt(int cell) {
		CellWarning warning = new CellWarning(Effects.get(Effects.Kind.RIPPLE));
		Overhead.centerOrigin(warning);
		PointF pos = GateTilemap.tileCenter(cell);
		warning.posX = pos.x;
		warning.posY = pos.y;
		warning.setColorHex(0xFF3322);
		warning.alpha = 0.9f;
		GameScene.add(warning);
		return warning;
	}

	@Override
	public final void update() {
		super.update();
		if (Effects.reduced) return;
		phase += Game.frameDelta;
		// t swings from 0 to 1 about once every 1.05 seconds, giving scale 0.85 to 1.05 and alpha
		// 0.6 to 0.95; with reduced effects the initial alpha of 0.9 stays.
		float t = (float) Math.sin(phase * 6f) * 0.5f + 0.5f;
		float s = 0.85f + t * 0.2f;
		scale.x = s;
		scale.y = s;
		alpha = 0.6f + t * 0.35f;
	}

	public CellWarning(Sprite iconView) {
		super(iconView);
	}
}
