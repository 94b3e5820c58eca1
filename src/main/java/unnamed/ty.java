package unnamed;

/** The certificate an installed package was signed with. */
public final class ty extends fy {
	public ty(byte[] bytes) {
		super(bytes);
	}
}
