package unnamed;

/** Marks a resource type; it has no members. */
public interface BaseResource {
}
