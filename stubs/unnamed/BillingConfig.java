package unnamed;

/**
 * Stand-in for Play billing's logger transport settings (not served here): the billing logger's
 * transport settings; MultiHolder only takes it.
 */
public final class BillingConfig {
}
