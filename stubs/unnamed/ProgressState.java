package unnamed;

/**
 * Stand-in for Play Games' sign-in progress (not served here): where the Games sign-in of the app
 * stands.
 */
public enum ProgressState {
	UNINITIALIZED,
	AUTHENTICATING,
	AUTHENTICATED,
	AUTHENTICATION_FAILED
}
