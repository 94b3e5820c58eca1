package unnamed;

public final class ResultHolder {

	public final PurchaseRecord info;
	
	public final String label;
	
	/**
	 * Constructor
	 *
	 * @param pair Holds the record and the label
	 */
	public ResultHolder(TaskHolder pair) {

		// primary must be a PurchaseRecord and secondary a String, or these casts throw
		// ClassCastException.
		info = (PurchaseRecord) pair.first;
		label = (String) pair.second;
	}

	public ResultHolder(ParamsBuilder params) {
		info = params.productDetails;
		label = params.offerToken;
	}
}
