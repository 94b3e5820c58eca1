package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;

/** Stand-in for Play billing's BillingFlowParams (not served here): what a purchase flow buys. */
public final class BillingFlowRequest {
	public final int kind;
	public boolean hasPackage;
	public SizeRule sizeRule;
	public ArrayList oldPurchases;
	public ImmutableList productList;

	public BillingFlowRequest(int kind) {
		this.kind = kind;
	}
}
