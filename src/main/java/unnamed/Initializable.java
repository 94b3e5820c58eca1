package unnamed;

/** Makes its object on the first call to get(). */
public interface Initializable {
	Object get();
}
