package unnamed;

/** The kind of logging client. */
public enum ClientType {
	UNKNOWN,
	ANDROID_FIREBASE
}
