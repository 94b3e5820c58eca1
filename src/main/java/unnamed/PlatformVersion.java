/*
 * Reads RuntimeMode.current once, at class initialisation, and caches three flags, at most one of
 * which is true.
 */
package unnamed;

public abstract class PlatformVersion {
	public static final boolean isModeFour;
	public static final boolean isModeThree;
	public static final boolean isModeFive;
	
	static {
		int mode = RuntimeMode.current;
		isModeFour = mode == 4;
		isModeThree = mode == 3;
		isModeFive = mode == 5;
	}
}
