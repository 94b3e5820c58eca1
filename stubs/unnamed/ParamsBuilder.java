package unnamed;

/**
 * Stand-in for Play billing's builder of one product's purchase parameters (not served here): the
 * product's details and the offer token chosen for it.
 */
public final class ParamsBuilder {
	public final int type;
	public final boolean flag;
	public PurchaseRecord productDetails;
	public String offerToken;

	public ParamsBuilder(int type, boolean flag) {
		this.type = type;
		this.flag = flag;
	}
}
