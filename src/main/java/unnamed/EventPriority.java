package unnamed;

/** How soon a transport event is to be uploaded. */
public enum EventPriority {
	DEFAULT,
	VERY_LOW,
	HIGHEST
}
