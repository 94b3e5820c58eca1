package unnamed;

/**
 * Holds one shared Pool and is never instantiated, since the class is abstract.
 */
public abstract class Pools {

    public static final OrderedMap pool = new OrderedMap(8);

    static {
        // makes sure PoolConfig is initialized together with this class
        PoolConfig config = PoolConfig.INSTANCE;
    }
}
