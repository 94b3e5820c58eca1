package unnamed;

public final class DeferredList extends ActionArray {
    /**
     * Every index below this value is removed at end; clear during a batch raises it to the
     * current size instead of emptying the list.
     */
    public int batchStart;
    /**
     * While this is positive, removals and clear are deferred and pop is rejected; end lowers it
     * and applies the deferred work when it reaches zero.
     */
    public int batchDepth;
    /**
     * Deferred indices at or above batchStart, kept in ascending order without duplicates.
     */
    public final IntStack pendingRemovals = new IntStack(0, 0);

    public DeferredList() {
        super(0, true);
    }

    @Override
    public final void clear() {
        if (this.batchDepth > 0) {
            this.batchStart = size;
        } else {
            super.clear();
        }
    }

    @Override
    public final Object removeIndex(int index) {
        if (this.batchDepth > 0) {
            this.recordRemoval(index);
            // The element stays in the list until end, so this returns the one that will later be
            // removed.
            return this.get(index);
        }
        return super.removeIndex(index);
    }

    @Override
    public final boolean removeValue(Object object, boolean identity) {
        if (this.batchDepth > 0) {
            int index = this.indexOf(object);
            if (index == -1) return false;
            this.recordRemoval(index);
            return true;
        }
        return super.removeValue(object, identity);
    }

    @Override
    public final Object pop() {
        if (this.batchDepth > 0) {
            Log2.fail("Invalid between begin/end.");
            return null;
        }
        return super.pop();
    }

    public final void end() {
        if (this.batchDepth == 0) {
            Log2.fail("begin must be called before end.");
            return;
        }
        --this.batchDepth;
        if (this.batchDepth == 0) {
            int i;
            int clearCount = this.batchStart;
            IntStack intStack = this.pendingRemovals;
            // A full clear makes the pending indices redundant, so the list is emptied at once.
            if (clearCount > 0 && clearCount == this.size) {
                intStack.size = 0;
                this.clear();
            } else {
                int count = intStack.size;
                for (i = 0; i < count; ++i) {
                    // Popping takes the largest index first, so each removal leaves the smaller
                    // pending indices pointing at the same elements; for pending 1 and 3, index 3
                    // is removed before 1.
                    int index = intStack.items[--intStack.size];
                    // Indices recorded before a later clear raised batchStart are skipped here,
                    // because the descending sweep below removes them.
                    if (index < this.batchStart) continue;
                    this.removeIndex(index);
                }
                i = this.batchStart - 1;
                while (i >= 0) {
                    this.removeIndex(i);
                    --i;
                }
            }
            this.batchStart = 0;
        }
    }

    public final void recordRemoval(int index) {
        if (index >= this.batchStart) {
            int i;
            IntStack intStack = this.pendingRemovals;
            int count = intStack.size;
            for (i = 0; i < count; ++i) {
                int pending = intStack.get(i);
                if (index == pending) {
                    return;
                }
                if (index >= pending) continue;
                intStack.insert(i, index);
                return;
            }
            intStack.add(index);
        }
    }
}
