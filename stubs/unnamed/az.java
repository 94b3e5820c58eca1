package unnamed;

import com.google.common.collect.ImmutableList;

/**
 * Stand-in for Play services' trusted certificates (not served here): the certificates that Play
 * services' own packages are trusted by: a the single certificates, b and c the certificate
 * histories (c for system apps). Play services are not here and their certificates are not known,
 * so none is trusted.
 */
public final class az {
	public static final fy[] a = new fy[0];
	public static final ImmutableList b = ImmutableList.of();
	public static final ImmutableList c = ImmutableList.of();

	private az() {}
}
