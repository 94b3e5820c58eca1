/*
 * Set view over a SimpleArrayMap. Its size and iterator are read from the map on each call, so the
 * view follows later changes to the map without copying.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public final class MapView extends AbstractSet {
   public final SimpleArrayMap map;

   public MapView(SimpleArrayMap map) {
      this.map = map;
   }

   @Override
   public final Iterator iterator() {
      return new IndexedMapIterator(this.map);
   }

   @Override
   public final int size() {
      return this.map.size;
   }
}
