package unnamed;

/** Stand-in for a Play billing option (not served here): its flags. */
public final class SizeRule {
	public final int flags;

	public SizeRule(int flags) {
		this.flags = flags;
	}
}
