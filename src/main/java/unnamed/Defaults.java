/*
 * Exposes a FLAGS constant that class initialization fixes at zero.
 */
package unnamed;

public abstract class Defaults {
    public static final int FLAGS;

    static {
        int n = 0;
        Defaults.class.getClassLoader();
        FLAGS = n;
    }

}
