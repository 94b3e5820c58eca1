/*
 * A poolable record holding a name, title, summary, version counter and a map.
 */
package unnamed;

import java.util.HashMap;

public final class RecordState implements com.badlogic.gdx.utils.Pool.Poolable {
    public int version = 0;
    public final HashMap subMap;
    public String title;
    public String summary;
    public String name;

    public RecordState(String name) {
        this.subMap = new HashMap();
        this.name = name;
    }

    @Override
    public final void reset() {
        this.name = null;
        this.title = null;
        this.subMap.clear();
        this.version = 0;
        this.summary = null;
    }
}
