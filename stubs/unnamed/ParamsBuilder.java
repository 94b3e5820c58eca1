package unnamed;

/**
 * Stand-in for Play billing's builder of one product's purchase parameters (not served here): the
 * product's details and the offer token chosen for it.
 */
public final class ParamsBuilder {
	public PurchaseRecord productDetails;
	public String offerToken;

	/** Billing's builder kind and flag; nothing here reads them. */
	public ParamsBuilder(int type, boolean flag) {
	}
}
