package unnamed;

/** The billing logger's transport settings; MultiHolder only takes it. */
public final class BillingConfig {
}
