package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

/** The JVM's Unsafe, found once by UnsafeFetcher; null where it can't be had. */
public final class UnsafeAccess {
	public static final Unsafe UNSAFE = fetch();

	private UnsafeAccess() {}

	public static Unsafe fetch() {
		try {
			return (Unsafe) AccessController.doPrivileged(new UnsafeFetcher());
		} catch (PrivilegedActionException | RuntimeException | Error e) {
			return null;
		}
	}
}
