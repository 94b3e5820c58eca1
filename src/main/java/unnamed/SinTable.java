package unnamed;

/** Sines of a full turn in 16384 steps: table[i] = sin(i / 16384 turns); the cosine of an angle is 4096 steps on. */
public final class SinTable {
	public static final float[] table = new float[16384];

	static {
		for (int i = 0; i < table.length; i++) {
			table[i] = (float) Math.sin(i * (Math.PI * 2) / table.length);
		}
		// exact values at the quarter turns
		table[0] = 0;
		table[4096] = 1;
		table[8192] = 0;
		table[12288] = -1;
	}

	private SinTable() {}
}
