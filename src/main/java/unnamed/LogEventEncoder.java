/*
 * Singleton encoder that writes a LogSourceMetrics value to a MetricsWriter as two fields,
 * logSource and then logEventDropped.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class LogEventEncoder implements ResourceMarker {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final FieldDescriptor LOG_SOURCE_KEY;
    public static final FieldDescriptor LOG_EVENT_DROPPED_KEY;

    static {
        // Each descriptor carries an unmodifiable map from WindowMetricsKey.class to its field
        // tag, 1 for logSource and 2 for logEventDropped.
        MetricsFieldTag sourceTag = new MetricsFieldTag(1);
        HashMap hashMap = new HashMap();
        hashMap.put(WindowMetricsKey.class, sourceTag);
        LOG_SOURCE_KEY = new FieldDescriptor("logSource", Collections.unmodifiableMap(new HashMap(hashMap)));
        MetricsFieldTag droppedTag = new MetricsFieldTag(2);
        HashMap hashMap2 = new HashMap();
        hashMap2.put(WindowMetricsKey.class, droppedTag);
        LOG_EVENT_DROPPED_KEY = new FieldDescriptor("logEventDropped", Collections.unmodifiableMap(new HashMap(hashMap2)));
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        // Both arguments are cast without checks, so a value or output of another type throws
        // ClassCastException.
        LogSourceMetrics event = (LogSourceMetrics) value;
        MetricsWriter valueWriter = (MetricsWriter) output;
        valueWriter.write(LOG_SOURCE_KEY, event.logSource);
        valueWriter.write(LOG_EVENT_DROPPED_KEY, event.logEventDropped);
    }
}
