package unnamed;

/** Marks a Play Games data object that can be handed across a parcel; it has no members. */
public interface Identifiable {
}
