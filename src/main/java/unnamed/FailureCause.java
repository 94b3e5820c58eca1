package unnamed;

/** The cause a Failure carries when no exception was given. */
public final class FailureCause extends Throwable {
	public final int kind;

	public FailureCause(int kind, String message) {
		super(message);
		this.kind = kind;
	}
}
