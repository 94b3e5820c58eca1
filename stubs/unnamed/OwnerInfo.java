package unnamed;

/**
 * Stand-in for Play Games' content owner (not served here): the owner of a Play Games content
 * item; nothing calls a member of it.
 */
public interface OwnerInfo {
}
