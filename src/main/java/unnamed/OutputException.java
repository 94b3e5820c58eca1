package unnamed;

import java.io.IOException;

/** Writing a message ran out of space. */
public final class OutputException extends IOException {
	public OutputException(String message) {
		super("CodedOutputStream was writing to a flat byte array and ran out of space.: " + message);
	}
}
