package unnamed;

/** Where a service binding keeps what it was handed; nothing reads a member of it. */
public interface ServiceStore {
}
