package unnamed;

/** Told when connecting to a Play service failed. */
public interface ConnectionListener {
	void onConnectionFailed(ConnectionResult result);
}
