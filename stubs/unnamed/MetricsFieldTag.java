package unnamed;

import java.lang.annotation.Annotation;

/**
 * Stand-in for Firebase encoders' field tag (not served here): a field's number, as the
 * WindowMetricsKey property of a FieldDescriptor.
 */
public final class MetricsFieldTag implements WindowMetricsKey {
	public final int tag;

	public MetricsFieldTag(int tag) {
		this.tag = tag;
	}

	@Override
	public int tag() {
		return tag;
	}

	@Override
	public Class<? extends Annotation> annotationType() {
		return WindowMetricsKey.class;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof WindowMetricsKey && ((WindowMetricsKey) o).tag() == tag;
	}

	@Override
	public int hashCode() {
		// as an annotation's: the member name's hash times 127, xor the value's
		return (14552422 ^ tag);
	}

	@Override
	public String toString() {
		return "@WindowMetricsKey(tag=" + tag + ")";
	}
}
