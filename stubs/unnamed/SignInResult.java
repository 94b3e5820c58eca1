package unnamed;

/**
 * Stand-in for Play Games' sign-in result (not served here): the outcome of a Play Games sign-in:
 * whether the player is authenticated.
 */
public final class SignInResult {
	public final boolean authenticated;

	public SignInResult(boolean authenticated) {
		this.authenticated = authenticated;
	}
}
