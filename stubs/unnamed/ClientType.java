package unnamed;

/**
 * Stand-in for the Firebase transport's client type (not served here): the kind of logging client.
 */
public enum ClientType {
	UNKNOWN,
	ANDROID_FIREBASE
}
