/*
 * Encodes a ClientMetrics value by writing its four fields to a MetricsWriter in a fixed order,
 * each under its own FieldDescriptor. The static block builds those descriptors once: each pairs a
 * field name with an unmodifiable map from WindowMetricsKey.class to a MetricsFieldTag holding
 * that field's number, 1 through 4, matching the write order in encode. The class has no instance
 * fields, so the shared INSTANCE can serve every call.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class ClientMetricsEncoder implements ResourceMarker {
    public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
    public static final FieldDescriptor windowField;
    public static final FieldDescriptor logSourceMetricsField;
    public static final FieldDescriptor globalMetricsField;
    public static final FieldDescriptor appNamespaceField;

    static {
        MetricsFieldTag metricsFieldTag = new MetricsFieldTag(1);
        // Each map is copied into a fresh HashMap before wrapping, so later changes to the local
        // map cannot reach the descriptor.
        HashMap map = new HashMap();
        map.put(WindowMetricsKey.class, metricsFieldTag);
        windowField = new FieldDescriptor("window", Collections.unmodifiableMap(new HashMap(map)));
        MetricsFieldTag metricsFieldTag2 = new MetricsFieldTag(2);
        HashMap map2 = new HashMap();
        map2.put(WindowMetricsKey.class, metricsFieldTag2);
        logSourceMetricsField = new FieldDescriptor("logSourceMetrics", Collections.unmodifiableMap(new HashMap(map2)));
        MetricsFieldTag metricsFieldTag3 = new MetricsFieldTag(3);
        HashMap map3 = new HashMap();
        map3.put(WindowMetricsKey.class, metricsFieldTag3);
        globalMetricsField = new FieldDescriptor("globalMetrics", Collections.unmodifiableMap(new HashMap(map3)));
        MetricsFieldTag metricsFieldTag4 = new MetricsFieldTag(4);
        HashMap map4 = new HashMap();
        map4.put(WindowMetricsKey.class, metricsFieldTag4);
        appNamespaceField = new FieldDescriptor("appNamespace", Collections.unmodifiableMap(new HashMap(map4)));
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        // A value or output of another type fails here with ClassCastException before anything is
        // written.
        ClientMetrics clientMetrics = (ClientMetrics) value;
        MetricsWriter metricsWriter = (MetricsWriter) output;
        metricsWriter.write(windowField, clientMetrics.window);
        metricsWriter.write(logSourceMetricsField, clientMetrics.logSourceMetrics);
        metricsWriter.write(globalMetricsField, clientMetrics.globalMetrics);
        metricsWriter.write(appNamespaceField, clientMetrics.appNamespace);
    }
}
