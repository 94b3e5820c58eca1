package unnamed;

/** Stand-in for a Firebase transport backend (not served here); none is registered. */
public interface TransportBackend {
}
