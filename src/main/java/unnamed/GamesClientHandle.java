package unnamed;

/** A Games client that is told when the service's state changed; it then asks again. */
public interface GamesClientHandle {
	void postUpdate();
}
