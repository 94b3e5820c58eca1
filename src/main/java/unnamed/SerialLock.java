package unnamed;

import java.io.Serializable;

/** Serializable object used as a lock. */
public final class SerialLock implements Serializable {}
