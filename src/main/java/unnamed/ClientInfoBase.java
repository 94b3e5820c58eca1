package unnamed;

/** What the logging client tells the backend about itself. */
public abstract class ClientInfoBase {
}
