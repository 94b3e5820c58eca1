package unnamed;

/** Stand-in for Play billing's ProductDetailsParams builder (not served here): the product and its offer. */
public final class ParamsBuilder {
	public final int kind;
	public final boolean flag;
	public PurchaseRecord productDetails;
	public String offerToken;

	public ParamsBuilder(int kind, boolean flag) {
		this.kind = kind;
		this.flag = flag;
	}
}
