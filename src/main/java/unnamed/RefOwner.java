package unnamed;

/** The owner a reference holder is made for; TaggedHolder does not keep it. */
public interface RefOwner {
}
