/*
 * A read-only window of length elements that starts at offset in another AbstractListView. It
 * stores no elements and maps every index into the delegate by adding offset.
 */
package unnamed;

public final class ImmutableSubList extends AbstractListView {
    public final AbstractListView delegate;
    public final transient int length;
    public final transient int offset;

    public ImmutableSubList(AbstractListView immutableList, int offset, int length) {
        this.delegate = immutableList;
        this.offset = offset;
        this.length = length;
    }

    @Override // java.util.List
    public final Object get(int i) {
        // The index is checked against this window's length, not the delegate's size. Index 3 of a
        // window of length 3 fails even when the delegate holds more elements.
        GamesStatusHelper.checkElementIndex(i, this.length);
        return this.delegate.get(i + this.offset);
    }

    @Override
    public final int getStartIndex() {
        return this.delegate.getStartIndex() + this.offset;
    }

    @Override
    public final int getEndIndex() {
        // The end is start plus length. For example, a delegate start of 2, an offset of 5 and a
        // length of 3 give the range 7 to 10.
        return this.delegate.getStartIndex() + this.offset + this.length;
    }

    @Override
    public final AbstractListView subList(int fromIndex, int toIndex) {
        // Windows do not stack: the bounds are shifted and passed straight to the delegate. With
        // offset 5, subList(1, 3) asks the delegate for 6 to 8.
        GamesStatusHelper.checkPositionIndexes(fromIndex, toIndex, this.length);
        int base = this.offset;
        return this.delegate.subList(base + fromIndex, base + toIndex);
    }

    @Override
    public final Object[] internalArray() {
        return this.delegate.internalArray();
    }

    @Override
    public final int size() {
        return this.length;
    }
}
