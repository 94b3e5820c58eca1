package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexIterator implements Iterator
{
  public final IndexedSource2 source;
  public int index;
  public final int size;

  public IndexIterator(IndexedSource2 source)
  {
    this.source = source;
    this.index = 0;
    this.size = source.count();
  }

  @Override
  public final boolean hasNext()
  {
    return this.index < this.size;
  }

  @Override
  public final Object next() {
    int i = this.index;
    if (i >= this.size) {
      throw new NoSuchElementException();
    }
    this.index = (i + 1);
    return this.source.valueAt(i);
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
