package unnamed;

public final class ImmutableSubList extends AbstractListView {
    public final AbstractListView delegate;
    public final transient int length;
    public final transient int offset;

    public ImmutableSubList(AbstractListView immutableList, int i, int i2) {
        this.delegate = immutableList;
        this.offset = i;
        this.length = i2;
    }

    @Override // java.util.List
    public final Object get(int i) {
        GamesStatusHelper.checkElementIndex(i, this.length);
        return this.delegate.get(i + this.offset);
    }

    @Override
    public final int getStartIndex() {
        return this.delegate.getStartIndex() + this.offset;
    }

    @Override
    public final int getEndIndex() {
        return this.delegate.getStartIndex() + this.offset + this.length;
    }

    @Override
    public final AbstractListView subList(int i, int i2) {
        GamesStatusHelper.checkPositionIndexes(i, i2, this.length);
        int i3 = this.offset;
        return this.delegate.subList(i3 + i, i3 + i2);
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
