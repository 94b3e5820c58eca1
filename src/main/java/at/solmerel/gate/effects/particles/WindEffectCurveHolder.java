package at.solmerel.gate.effects.particles;

import at.solmerel.gate.utils.VisualRandom;

/**
 * Curves and spawn hooks of the glow burst and snow fall recipes, by case. n runs from 1 at
 * spawn to 0 at the end of life.
 */
public final class WindEffectCurveHolder implements Recipe.Curve, Recipe.Hook {

	public final int kind;

	public WindEffectCurveHolder(int kind) {
		this.kind = kind;
	}

	@Override
	public float evaluate(float n, Mote mote) {
		switch (kind) {
			case 0:
				// the glow fades as its life drains
				return n;
			default:
				// snow fades in over the first fifth of its life and out over the rest
				return n > 0.8f ? (1f - n) * 5f : n * 1.25f;
		}
	}

	@Override
	public void onSpawn(Mote mote, int index) {
		// the glow bursts out in a random direction
		float angle = VisualRandom.nextFloatInRange(0f, (float) Math.PI * 2f);
		float speed = VisualRandom.nextFloatInRange(10f, 30f);
		mote.velocity.x = (float) Math.cos(angle) * speed;
		mote.velocity.y = (float) Math.sin(angle) * speed;
	}
}
