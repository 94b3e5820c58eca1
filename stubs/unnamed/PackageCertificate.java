package unnamed;

/**
 * Stand-in for Play services' installed package certificate (not served here): the certificate an
 * installed package was signed with.
 */
public final class PackageCertificate extends SigningCertificate {
	public PackageCertificate(byte[] bytes) {
		super(bytes);
	}
}
