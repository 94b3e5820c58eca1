package unnamed;

import com.google.common.collect.ImmutableList;

/** Stand-in for Play billing's product details query (not served here): the ProductEntry list. */
public final class ProductQuery {
	public ImmutableList products;
}
