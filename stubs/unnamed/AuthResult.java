package unnamed;

/**
 * Stand-in for the Play Games sign-in answer (not served here): its status code (0 or less is
 * success) and the game run token.
 */
public final class AuthResult {
	public final StatusCode status;
	public final String runToken;

	public AuthResult(int code, String runToken) {
		this.status = new StatusCode(code);
		this.runToken = runToken;
	}

	public static final class StatusCode {
		public final int code;

		public StatusCode(int code) {
			this.code = code;
		}
	}
}
