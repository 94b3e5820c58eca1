/*
 * Pairs a request key with a feature flag so the pair can serve as a map key: equality and hashing
 * both use exactly these two fields, and toString builds a labelled description through a
 * TaskHolder.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKeyPair {
	public final RequestKey key;
	public final FeatureFlag feature;
	public CacheKeyPair(RequestKey key, FeatureFlag feature) {
		this.key = key;
		this.feature = feature;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (o != null && o instanceof CacheKeyPair) {
			CacheKeyPair p = (CacheKeyPair) o;
			return Objects2.equal(key, p.key) && Objects2.equal(feature, p.feature);
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		// Arrays.hashCode combines the fields in order, so a null field adds 0 and swapping key
		// and feature generally changes the hash.
		return Arrays.hashCode(new Object[]{this.key, this.feature});
	}
	
	@Override
	public final String toString() {
		TaskHolder holder = new TaskHolder(this);
		holder.appendKeyValue(this.key, "key");
		holder.appendKeyValue(this.feature, "feature");
		return holder.toString();
	}
}
