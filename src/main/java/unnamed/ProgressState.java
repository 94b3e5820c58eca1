package unnamed;

/** Where the Games sign-in of the app stands. */
public enum ProgressState {
	UNINITIALIZED,
	AUTHENTICATING,
	AUTHENTICATED,
	AUTHENTICATION_FAILED
}
