package unnamed;

import java.util.Objects;

/**
 * Stand-in for Play services' API key (not served here): names the API and options a Play services
 * call was made for.
 */
public final class RequestKey {
	public final Object api;
	public final Object options;

	public RequestKey(Object api, Object options) {
		this.api = api;
		this.options = options;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RequestKey)) return false;
		RequestKey other = (RequestKey) o;
		return Objects.equals(api, other.api) && Objects.equals(options, other.options);
	}

	@Override
	public int hashCode() {
		return Objects.hash(api, options);
	}
}
