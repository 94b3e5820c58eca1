package unnamed;

import com.google.common.collect.ImmutableList;

/**
 * Stand-in for Play services' trusted certificates (not served here): the certificates that Play
 * services' own packages are trusted by: CERTIFICATES the single certificates, STRICT_HISTORIES
 * and ALL_HISTORIES the certificate histories (ALL_HISTORIES for system apps). Play services are
 * not here and their certificates are not known, so none is trusted.
 */
public final class TrustedCertificates {
	public static final SigningCertificate[] CERTIFICATES = new SigningCertificate[0];
	public static final ImmutableList STRICT_HISTORIES = ImmutableList.of();
	public static final ImmutableList ALL_HISTORIES = ImmutableList.of();

	private TrustedCertificates() {}
}
