/*
 * Wraps ActionArray with copy-on-write snapshots: begin hands out the live items array and counts
 * a share, and each shown mutating override calls unshare first, so a held snapshot is never
 * changed underneath its reader. end releases one share; once none remain and items has since been
 * replaced, the old snapshot is nulled out and kept as spare. Calls are meant to come in begin/end
 * pairs.
 */
package unnamed;

import java.util.Arrays;

public final class CopyOnWriteArray extends ActionArray {
  @Override
  public final void clear() {
    this.unshare();
    super.clear();
  }

  @Override
  public final Object removeIndex(int index) {
    this.unshare();
    return super.removeIndex(index);
  }

  @Override
  public final boolean removeValue(Object value, boolean identity) {
    this.unshare();
    return super.removeValue(value, true);
  }

  /**
   * Calls unshare first, so any earlier snapshot is detached before the current items becomes the
   * new one.
   */
  public final Object[] begin() {
    this.unshare();
    this.copy = this.items;
    ++this.shareCount;
    return this.copy;
  }

  public final void end() {
    // Clamped at zero so an unmatched end cannot drive the count negative.
    this.shareCount = Math.max(0, this.shareCount - 1);
    if (this.copy == null) {
      return;
    }
    // Only a snapshot that items has moved away from is recycled; if nothing was mutated, copy is
    // still items and must not be cleared.
    if (this.copy != this.items && this.shareCount == 0) {
      this.spare = this.copy;
      Arrays.fill(this.copy, null);
    }
    this.copy = null;
  }

  public final void unshare() {
    if (this.copy == null) {
      return;
    }
    if (this.copy == this.items) {
      // Reuses spare when it can hold size elements, e.g. size 5 into a spare of length 8;
      // otherwise allocates a copy of the same length.
      if (this.spare != null && this.spare.length >= this.size) {
        System.arraycopy(this.items, 0, this.spare, 0, this.size);
        this.items = this.spare;
        this.spare = null;
      } else {
        this.items = Arrays.copyOf(this.items, this.items.length);
      }
    }
  }

  @Override
  public final Object pop() {
    this.unshare();
    return super.pop();
  }

  public CopyOnWriteArray(boolean ordered, int capacity, IndexedSource indexedSource) {
    super(ordered, capacity, indexedSource);
  }

  public Object[] copy;
  public Object[] spare;
  public int shareCount;
}
