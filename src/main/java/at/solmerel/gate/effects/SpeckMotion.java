package at.solmerel.gate.effects;

/**
 * The speck behaviours of SpeckCurve, with the rising and flying spawns twice as fast.
 */
public final class SpeckMotion implements Speck.Start, Speck.Fn {

	private final SpeckCurve curve;

	public SpeckMotion(int kind) { curve = new SpeckCurve(kind, 2f); }

	@Override
	public void spawn(Speck s, int phase) { curve.spawn(s, phase); }

	@Override
	public float evaluate(float t, Speck s) { return curve.evaluate(t, s); }
}
