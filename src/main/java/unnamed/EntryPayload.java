package unnamed;

/** What a TimedEntry carries; nothing calls a member of it. */
public interface EntryPayload {
}
