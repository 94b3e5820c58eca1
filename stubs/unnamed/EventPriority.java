package unnamed;

/**
 * Stand-in for the Firebase transport's event priority (not served here): how soon a transport
 * event is to be uploaded.
 */
public enum EventPriority {
	DEFAULT,
	VERY_LOW,
	HIGHEST
}
