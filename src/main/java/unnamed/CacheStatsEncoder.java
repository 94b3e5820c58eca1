/*
 * Encodes a CacheStats value as two metric fields, the current and the maximum cache size. Each
 * field has a FieldDescriptor made once in the static block, tagged 1 and 2 through a map keyed by
 * WindowMetricsKey.class, and encode writes them to a MetricsWriter in that order.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class CacheStatsEncoder implements ResourceMarker {
   public static final CacheStatsEncoder INSTANCE;
   public static final FieldDescriptor currentCacheSizeDescriptor;
   public static final FieldDescriptor maxCacheSizeDescriptor;
   
   static {
      INSTANCE = new CacheStatsEncoder();
      final MetricsFieldTag metricsFieldTag = new MetricsFieldTag(1);
      // The map is copied into an unmodifiable map, so the descriptor keeps its own read-only view
      // of the tag.
      final HashMap hashMap = new HashMap();
      hashMap.put(WindowMetricsKey.class, metricsFieldTag);
      currentCacheSizeDescriptor = new FieldDescriptor("currentCacheSizeBytes", Collections.unmodifiableMap(new HashMap<Object, Object>(hashMap)));
      final MetricsFieldTag metricsFieldTag2 = new MetricsFieldTag(2);
      final HashMap hashMap2 = new HashMap();
      hashMap2.put(WindowMetricsKey.class, metricsFieldTag2);
      maxCacheSizeDescriptor = new FieldDescriptor("maxCacheSizeBytes", Collections.unmodifiableMap(new HashMap<Object, Object>(hashMap2)));
   }
   
   @Override
   public final void encode(final Object value, final Object output) throws IOException {
      // Both casts throw ClassCastException if the value is not a CacheStats or the output is not
      // a MetricsWriter.
      final CacheStats cacheStats = (CacheStats)value;
      final MetricsWriter metricsWriter = (MetricsWriter)output;
      metricsWriter.write(CacheStatsEncoder.currentCacheSizeDescriptor, cacheStats.currentSize);
      metricsWriter.write(CacheStatsEncoder.maxCacheSizeDescriptor, cacheStats.maxSize);
   }
}
