package unnamed;

/** Called back when a saved state is wanted; nothing calls a member of it. */
public interface SavedStateCallback {
}
