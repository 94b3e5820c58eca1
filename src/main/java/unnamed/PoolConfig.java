package unnamed;

/** The shared pools' settings, made when Pools is first used; nothing reads a member of it. */
public final class PoolConfig {
	public static final PoolConfig INSTANCE = new PoolConfig();

	private PoolConfig() {}
}
