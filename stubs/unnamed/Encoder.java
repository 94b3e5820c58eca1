package unnamed;

/**
 * Stand-in for Firebase encoders' object encoder (not served here): an object encoder, as found in
 * an encoder table.
 */
public interface Encoder extends BaseResource {
}
