package unnamed;

/** A count and a sum of values, with the bounds they are kept in. */
public final class Histogram {
	public long count;
	public long sum;
	public int min;
	public int max;
}
