package unnamed;

/**
 * Stand-in for Play Games' client state-change handle (not served here): a Games client that is
 * told when the service's state changed; it then asks again.
 */
public interface GamesClientHandle {
	void postUpdate();
}
