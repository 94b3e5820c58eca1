package at.solmerel.gate.effects;

import at.solmerel.gate.utils.VisualRandom;

/**
 * Speck behaviours chosen by kind: as a spawner it sets how the speck moves (gently; SpeckMotion moves
 * twice as fast), as a curve it gives scale or alpha over life progress t.
 */
public final class SpeckCurve implements Speck.Start, Speck.Fn {

	public final int kind;

	// multiplies the speed of the rising and flying spawns
	public final float speed;

	public SpeckCurve(int kind) { this(kind, 1f); }

	SpeckCurve(int kind, float speed) { this.kind = kind; this.speed = speed; }

	@Override
	public void spawn(Speck s, int phase) {
		switch (kind % 4) {
			case 0:
				// rises slowly and turns a little
				Speck.setVelocity(s, -(float) Math.PI / 2f + VisualRandom.nextFloatInRange(-0.3f, 0.3f), VisualRandom.nextFloatInRange(8f * speed, 16f * speed));
				Speck.initSpin(VisualRandom.nextFloatInRange(-30f, 30f), s);
				break;
			case 1:
				// flies out in a random direction
				Speck.setVelocity(s, VisualRandom.nextFloatInRange(0f, (float) Math.PI * 2f), VisualRandom.nextFloatInRange(16f * speed, 32f * speed));
				break;
			case 2:
				// thrown up and pulled down again
				Speck.setVelocity(s, -(float) Math.PI / 2f + VisualRandom.nextFloatInRange(-0.6f, 0.6f), VisualRandom.nextFloatInRange(40f, 80f));
				s.acceleration.y = 160f;
				break;
			default:
				// stays in place and spins
				Speck.initSpin(Speck.randomSign() * VisualRandom.nextFloatInRange(90f, 180f), s);
				break;
		}
	}

	@Override
	public float evaluate(float t, Speck s) {
		switch (kind % 5) {
			case 0: return 1f - t;
			case 1: return Speck.triangle(t) * 2f;
			case 2: return Speck.fadeCurve(t);
			case 3: return (float) Math.sqrt(Speck.triangle(t) * 2f);
			default: return 0.5f + t;
		}
	}
}
