/*
 * Read-only list iterator over an AbstractListView whose cursor sits between elements: next reads
 * at the cursor and then advances, while previous steps back and then reads. Bounds use the size
 * captured at construction, and add and set always throw.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class FixedListIterator extends AbstractListIterator implements ListIterator
{
  public final int size;
  public int cursor;
  public final AbstractListView list;

  public FixedListIterator(AbstractListView list, int start)
  {
    super(1);
    // The size is read only once here, so hasNext keeps using it even if the list later grows or
    // shrinks.
    int size = list.size();
    GamesStatusHelper.checkPositionIndex(start, size);
    this.size = size;
    this.cursor = start;
    this.list = list;
  }

  public final Object elementAt(int index)
  {
    return this.list.get(index);
  }

  @Override
  public final void add(Object obj)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean hasNext()
  {
    return this.cursor < this.size;
  }

  @Override
  public final boolean hasPrevious()
  {
    return this.cursor > 0;
  }

  @Override
  public final Object next()
  {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // Post-increment: with size 3 and cursor 2, this returns element 2 and leaves the cursor at 3,
    // where hasNext becomes false.
    return elementAt(this.cursor++);
  }

  @Override
  public final int nextIndex()
  {
    return this.cursor;
  }

  @Override
  public final Object previous()
  {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    // Pre-decrement, so calling previous() right after next() returns the same element again.
    return elementAt(--this.cursor);
  }

  @Override
  public final int previousIndex()
  {
    return this.cursor - 1;
  }

  @Override
  public final void set(Object obj)
  {
    throw new UnsupportedOperationException();
  }
}
