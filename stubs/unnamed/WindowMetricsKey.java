package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Firebase encoders' protobuf field tag (not served here): marks a field's number in
 * the protocol buffer encoding; the property key of FieldDescriptor.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WindowMetricsKey {
	int tag();
}
