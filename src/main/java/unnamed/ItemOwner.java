package unnamed;

/** The owner an ItemCollector gathers for; nothing calls a member of it. */
public interface ItemOwner {
}
