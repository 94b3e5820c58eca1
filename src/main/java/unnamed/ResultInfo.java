package unnamed;

/** A result that a LabeledValue carries with its index; nothing calls a member of it. */
public interface ResultInfo {
}
