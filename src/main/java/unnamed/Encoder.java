package unnamed;

/** An object encoder, as found in an encoder table. */
public interface Encoder extends BaseResource {
}
