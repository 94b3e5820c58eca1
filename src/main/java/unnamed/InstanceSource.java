package unnamed;

/** Gives an instance. */
public interface InstanceSource {
	Object get();
}
