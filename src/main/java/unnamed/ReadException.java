package unnamed;

import java.io.IOException;

/** Reading or writing a message's fields failed. */
public class ReadException extends IOException {
	public ReadException(String message) {
		super(message);
	}
}
