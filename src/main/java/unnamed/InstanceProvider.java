package unnamed;

/** Gives an instance on each call. */
public interface InstanceProvider {
	Object get();
}
