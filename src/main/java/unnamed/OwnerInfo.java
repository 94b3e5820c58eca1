package unnamed;

/** The owner of a Play Games content item; nothing calls a member of it. */
public interface OwnerInfo {
}
