/*
 * Holds one static OrderedMap, built with argument 8 and shared by every caller.
 */
package unnamed;

public abstract class Pools {

    public static final OrderedMap pool = new OrderedMap(8);
}
