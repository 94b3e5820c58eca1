package unnamed;

import java.util.Arrays;

/**
 * Stand-in for the Firebase transport's encoded payload (not served here): an event's bytes and the
 * encoding (or store) they came from.
 */
public final class RequestWrapper {
	public final Object encoding;
	public final byte[] bytes;

	public RequestWrapper(Object encoding, byte[] bytes) {
		if (bytes == null) {
			throw new NullPointerException("bytes is null");
		}
		this.encoding = encoding;
		this.bytes = bytes;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RequestWrapper)) return false;
		RequestWrapper other = (RequestWrapper) o;
		return java.util.Objects.equals(encoding, other.encoding) && Arrays.equals(bytes, other.bytes);
	}

	@Override
	public int hashCode() {
		return (encoding == null ? 0 : encoding.hashCode()) * 1000003 ^ Arrays.hashCode(bytes);
	}
}
