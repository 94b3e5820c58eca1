package at.solmerel.gate.actors.mobs;

/** Target checks for mobs. */
final class Foes {

	private Foes() {}

	/** Is {@code c} alive and seen by {@code mc}, without {@code mc.isEnemyActive(c)} holding? */
	public static boolean isFoe(Mob mc, Mob c) {
		// Dead mobs and mobs out of sight never count as foes.
		return c.isAlive() && !mc.isEnemyActive(c) && mc.canSee(c.pos);
	}
}
