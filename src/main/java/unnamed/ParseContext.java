package unnamed;

/** What parsing a message keeps between fields: the last value read and its length. */
public final class ParseContext {
	public int int1;
	public long long1;
	public Object object1;
}
