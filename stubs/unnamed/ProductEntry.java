package unnamed;

/** Stand-in for a Play billing product query entry (not served here): a one-time product by id. */
public final class ProductEntry {
	public final String productId;
	public final String productType = "inapp";

	public ProductEntry(MultiHolder product) {
		this.productId = product.text;
	}
}
