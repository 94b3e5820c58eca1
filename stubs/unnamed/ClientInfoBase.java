package unnamed;

/**
 * Stand-in for the Firebase transport's client info (not served here): what the logging client
 * tells the backend about itself.
 */
public abstract class ClientInfoBase {
}
