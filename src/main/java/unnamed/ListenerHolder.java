package unnamed;

import java.util.ArrayList;

/** Listeners kept under a lock. */
public final class ListenerHolder {
	public final Object lock = new Object();
	public final ArrayList listeners = new ArrayList();
}
