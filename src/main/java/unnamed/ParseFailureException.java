package unnamed;

/** A message's bytes could not be parsed. */
public final class ParseFailureException extends ReadException {
	public ParseFailureException(String message) {
		super(message);
	}
}
