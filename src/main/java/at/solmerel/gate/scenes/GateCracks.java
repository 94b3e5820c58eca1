package at.solmerel.gate.scenes;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Sprite;

/**
 * Glowing cracks over the title gate: the gate's own frame drawn again in a hot tint. Its alpha
 * follows the title's pulse, raised by glow, which fades back after a tap or a whisper.
 */
public class GateCracks extends Sprite {

	public static final float FADE = 1.5f;

	public final Flipbook gate;
	public final int px;
	public float glow;

	public GateCracks(Flipbook gate, int px) {
		super(gate);
		this.gate = gate;
		this.px = px;
		setTintRgb(1f, 0xF08A9A);
		alpha = 0;
	}

	public final void updateAlpha(float pulse) {
		alpha = Math.min(1f, Math.max(0f, pulse * 0.3f + glow));
	}

	@Override
	public void update() {
		super.update();
		copyFrom(gate);
		posX = gate.posX;
		posY = gate.posY;
		scale.x = gate.scale.x;
		scale.y = gate.scale.y;
		setTintRgb(1f, 0xF08A9A);
		if (glow > 0) glow = Math.max(0, glow - Game.frameDelta / FADE);
	}
}
