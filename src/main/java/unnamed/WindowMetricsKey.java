package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a field's number in the protocol buffer encoding; the property key of FieldDescriptor. */
@Retention(RetentionPolicy.RUNTIME)
public @interface WindowMetricsKey {
	int tag();
}
