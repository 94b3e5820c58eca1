package unnamed;

/** What an EventHandler2 handles; nothing calls a member of it. */
public interface EventData {
}
