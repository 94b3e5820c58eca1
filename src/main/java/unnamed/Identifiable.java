package unnamed;

/** A Play Games data object that gives an unchanging copy of itself (freeze). */
public interface Identifiable {
	Object freeze();
}
