/*
 * View of length elements starting at offset within a parent list. Indexes are checked against
 * length and shifted by offset before the call goes to the parent, and the view reuses the
 * parent's internal array.
 */
package unnamed;

public final class SubList extends AbstractListView {
  public final AbstractListView parent;
  public final transient int offset;
  public final transient int length;

  public SubList(AbstractListView parent, int offset, int length) {
    this.parent = parent;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public int getEndIndex() {
    // Bounds are absolute in the parent's terms. With a parent start of 2, offset 3 and length 4,
    // the view spans 5 to 9.
    return parent.getStartIndex() + offset + length;
  }

  @Override
  public int getStartIndex() {
    return parent.getStartIndex() + offset;
  }

  @Override
  public boolean isPartialView() {
    return true;
  }

  @Override
  public int size() {
    return length;
  }

  @Override
  public Object get(int index) {
    GamesStatusHelper.checkElementIndex(index, length);
    return parent.get(index + offset);
  }

  @Override
  public Object[] internalArray() {
    return parent.internalArray();
  }

  @Override
  public AbstractListView subList(int fromIndex, int toIndex) {
    GamesStatusHelper.checkPositionIndexes(fromIndex, toIndex, length);
    // A nested range goes straight to the parent with the offset added, so subList(1, 3) with
    // offset 3 asks the parent for 4 to 6.
    return parent.subList(fromIndex + offset, toIndex + offset);
  }
}
