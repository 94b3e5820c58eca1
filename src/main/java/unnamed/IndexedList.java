/*
 * A List that is marked RandomAccess and adds skip(count), which returns another IndexedList.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface IndexedList extends List, RandomAccess {
   IndexedList skip(int count);
}
