package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class LogEventEncoder implements yd {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final f7 LOG_SOURCE_KEY;
    public static final f7 LOG_EVENT_DROPPED_KEY;

    static {
        b2 sourceTag = new b2(1);
        HashMap hashMap = new HashMap();
        hashMap.put(kg.class, sourceTag);
        LOG_SOURCE_KEY = new f7("logSource", Collections.unmodifiableMap(new HashMap(hashMap)));
        b2 droppedTag = new b2(2);
        HashMap hashMap2 = new HashMap();
        hashMap2.put(kg.class, droppedTag);
        LOG_EVENT_DROPPED_KEY = new f7("logEventDropped", Collections.unmodifiableMap(new HashMap(hashMap2)));
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        ad event = (ad) obj;
        zd valueWriter = (zd) obj2;
        valueWriter.a(LOG_SOURCE_KEY, event.a);
        valueWriter.a(LOG_EVENT_DROPPED_KEY, event.b);
    }
}
