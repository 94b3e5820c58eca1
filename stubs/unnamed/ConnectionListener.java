package unnamed;

/**
 * Stand-in for Play services' connection-failed listener (not served here): told when connecting
 * to a Play service failed.
 */
public interface ConnectionListener {
	void onConnectionFailed(ConnectionResult result);
}
