package unnamed;

/**
 * Receives a line of text to show.
 */
public interface MessageSink {
	void accept(String message);
}
