/*
 * Linked list of MapNode entries held between head and tail, with an element count and a weak
 * registry of the iterators it hands out. Equality, hashing and the string form all walk the
 * entries in list order through those iterators.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedMap implements Iterable
{
  public MapNode head;
  public MapNode tail;
  public final WeakHashMap iterators = new WeakHashMap();
  public int size = 0;

  /**
   * Linear scan from head that compares each node key with equals, and returns null when no key
   * matches.
   */
  public MapNode find(Object key){
    MapNode node = this.head;
    while ((node != null) && (!node.key.equals(key))) {
      node = node.next;
    }
    return node;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof LinkedMap)) {
      return false;
    }

    LinkedMap other = (LinkedMap)obj;

    // Differing counts settle inequality without walking either list.
    if (this.size != other.size) {
      return false;
    }
    Iterator thisIterator = iterator();
    Iterator theirIterator = other.iterator();

    while (((NodeIterator)thisIterator).hasNext()) {
      if (!((NodeIterator)theirIterator).hasNext()) {
        break;
      }
      Map.Entry next = (Map.Entry)((NodeIterator)thisIterator).next();
      Object theirNext = ((NodeIterator)theirIterator).next();

      // Entries are compared pairwise in order, so two maps that hold the same entries in a
      // different order are not equal.
      if ((((next == null) && (theirNext != null)) || ((next != null) && (!next.equals(theirNext))))) {
        return false;
      }
    }

    // The maps are equal only when both walks run out at the same time.
    return (!((NodeIterator)thisIterator).hasNext()) && (!((NodeIterator)theirIterator).hasNext());
  }

  @Override
  public final int hashCode()
  {
    // Sums the entry hash codes, wrapping on int overflow; an empty map hashes to 0.
    int h = 0;
    Iterator it = iterator();

    while (((NodeIterator)it).hasNext()) {
      Map.Entry entry = ((Map.Entry)((NodeIterator)it).next());
      h += entry.hashCode();
    }

    return h;
  }

  @Override
  public final Iterator iterator()
  {
    NodeIterator iterator = new NodeIterator(this.head, this.tail, 0);
    // The iterator is stored as a WeakHashMap key, so its entry drops out once the caller no
    // longer holds the iterator.
    this.iterators.put(iterator, Boolean.FALSE);
    return iterator;
  }

  @Override
  public final String toString()
  {
    StringBuilder sb = new StringBuilder("[");
    Iterator it = iterator();

    while (((NodeIterator)it).hasNext()) {
      sb.append(((Map.Entry)((NodeIterator)it).next()).toString());
      if (it.hasNext()) {
        sb.append(", ");
      }
    }
    // An empty map prints as [].
    sb.append("]");

    return sb.toString();
  }
}
