package unnamed;

/** Told when a Play services client failed to connect. */
public interface FailedCallback {
}
