package unnamed;

import java.util.Arrays;

/**
 * Stand-in for Play services' signing certificate (not served here): a package signing
 * certificate, compared by its bytes.
 */
public class SigningCertificate {
	public final byte[] bytes;

	public SigningCertificate(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof SigningCertificate && Arrays.equals(bytes, ((SigningCertificate) obj).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}
}
