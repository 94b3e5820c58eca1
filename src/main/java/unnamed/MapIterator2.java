/*
 * Walks the slots of two open-addressing tables. Kind 1 handles an object-keyed table, where a
 * null key marks an empty slot. Kind 0 handles an int-keyed table, where 0 marks an empty slot and
 * the zero key is kept apart in hasZeroValue and zeroValue. nextIndex is found ahead of time, so
 * hasNext only reads a flag, and currentIndex keeps the slot last returned for remove. Each call
 * to next fills and returns the same entry object, so a caller must copy its fields before calling
 * next again. remove deletes by shifting later entries of the probe chain back.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapIterator2 implements Iterable, Iterator {
    /**
     * 0 selects the IntIntTable paths and 1 the ObjectIntTable paths; it is fixed by the
     * constructor that was used.
     */
    public final int kind;
    /**
     * Slot last returned by next. In the int table -1 means the zero key and -2 means nothing can
     * be removed; in the object table -1 means nothing can be removed.
     */
    public int currentIndex;
    public final Object entry;
    public boolean hasNext;
    public final Iterable map;
    /**
     * The slot next will return; in the int table -1 stands for the separately stored zero key.
     */
    public int nextIndex;
    /**
     * When false, hasNext and next report nested use instead of iterating.
     */
    public boolean valid;

    public MapIterator2(ObjectIntTable map) {
        this.kind = 1;
        this.valid = true;
        this.map = map;
        this.currentIndex = -1;
        this.nextIndex = -1;
        Object[] keys = map.keys;
        int n = keys.length;
        // Moves nextIndex to the first non-null key; an empty table ends with hasNext false and
        // nextIndex equal to the array length.
        while (true) {
            int i = this.nextIndex + 1;
            this.nextIndex = i;
            if (i >= n) {
                this.hasNext = false;
                break;
            }

            if (keys[i] != null) {
                this.hasNext = true;
                break;
            }
        }
        this.entry = new ObjectIntEntry(1);
    }

    public MapIterator2(IntIntTable map) {
        this.kind = 0;
        this.valid = true;
        this.map = map;
        // reset does the first scan, including the separate zero key.
        this.reset();
        this.entry = new IntIntEntry(1);
    }

    /**
     * Rewinds to the start. A stored zero key comes first, at nextIndex -1; otherwise nextIndex
     * moves to the first non-zero key. Setting currentIndex to -2 blocks remove until next is
     * called.
     */
    public void reset() {
        this.currentIndex = -2;
        this.nextIndex = -1;
        IntIntTable map = (IntIntTable) this.map;
        // The zero key has no slot, so its presence alone makes hasNext true and leaves nextIndex
        // at -1.
        if (map.hasZeroValue) {
            this.hasNext = true;
            return;
        }
        int[] keys = map.keys;
        int n = keys.length;
        while (true) {
            int i = this.nextIndex + 1;
            this.nextIndex = i;
            if (i >= n) {
                break;
            }
            if (keys[i] != 0) {
                this.hasNext = true;
                return;
            }
        }
        this.hasNext = false;
    }

    @Override
    public final boolean hasNext() {
        // Both kinds answer the same way: they return the flag set by the last scan unless valid
        // is false.
        switch (this.kind) {
            case 0: {
                if (this.valid) {
                    return this.hasNext;
                } else {
                    Dispatcher.fail("#iterator() cannot be used nested.");
                    return false;
                }
            }
            default: {
                if (this.valid) {
                    return this.hasNext;
                } else {
                    Dispatcher.fail("#iterator() cannot be used nested.");
                    return false;
                }
            }
        }
    }

    @Override
    public final Iterator iterator() {
        // Both kinds return this same object, so iterating the result continues from the current
        // position instead of starting over.
        switch (kind) {
            case 0: {
                return this;
            }
            default: {
                return this;
            }
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0: {
                IntIntEntry v = (IntIntEntry) this.entry;
                if (!this.hasNext) {
                    throw new NoSuchElementException();
                }
                if (!this.valid) {
                    Dispatcher.fail("#iterator() cannot be used nested.");
                    return null;
                }
                IntIntTable map = (IntIntTable) this.map;
                int[] keys = map.keys;
                int n = this.nextIndex;
                int nextIndex = n;
                // -1 stands for the zero key, which is read from zeroValue rather than from the
                // arrays.
                if (n == -1) {
                    v.key = 0;
                    v.value = map.zeroValue;
                } else {
                    v.key = keys[n];
                    v.value = map.values[n];
                }
                // currentIndex becomes -1 after the zero key, and remove tests for that value.
                this.currentIndex = nextIndex;
                int length = keys.length;
                int m;
                // Looks ahead to the next non-zero key so hasNext stays exact; reaching the array
                // end clears hasNext.
                do {
                    m = this.nextIndex + 1;
                    this.nextIndex = m;
                    if (m >= length) {
                        this.hasNext = false;
                        return v;
                    }
                } while (keys[m] == 0);
                this.hasNext = true;
                return v;
            }
            default: {
                ObjectIntEntry m = (ObjectIntEntry) this.entry;
                if (!this.hasNext) {
                    throw new NoSuchElementException();
                }
                if (!this.valid) {
                    Dispatcher.fail("#iterator() cannot be used nested.");
                    return null;
                }
                ObjectIntTable table = (ObjectIntTable) this.map;
                Object[] keys = table.keys;
                int n = this.nextIndex;
                // nextIndex already points at an occupied slot, because the constructor and every
                // earlier next skip null keys.
                m.key = keys[n];
                m.value = table.values[n];
                this.currentIndex = n;
                int length = keys.length;
                int i;
                do {
                    i = this.nextIndex + 1;
                    this.nextIndex = i;
                    if (i >= length) {
                        this.hasNext = false;
                        return m;
                    }
                } while (keys[i] == null);
                this.hasNext = true;
                return m;
            }
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0: {
                IntIntTable map = (IntIntTable) this.map;
                int index = this.currentIndex;
                // Removing the zero key only clears its flag; no slot moves.
                if (index == -1 && map.hasZeroValue) {
                    map.hasZeroValue = false;
                } else {
                    // -2 means next hasn't run since the last reset or remove.
                    if (index < 0) {
                        Log2.illegalState("next must be called before remove.");
                        return;
                    }
                    int[] keys = map.keys;
                    int[] values = map.values;
                    int mask = map.mask;
                    int probe = index + 1;
                    int hole = index;
                    // Shift later entries of the probe chain back into the freed slot.
                    while (true) {
                        probe &= mask;
                        int key = keys[probe];
                        if (key == 0) {
                            break;
                        }
                        // Home slot by multiplicative hashing: the key is multiplied by a fixed
                        // 64-bit constant and the top bits are kept through shift.
                        int home = (int) (key * -7046029254386353131L >>> map.shift);
                        // An entry moves into the hole only when the hole lies on its probe path,
                        // that is, when it sits farther from home than the hole. With mask 7, home
                        // 5, hole 6 and probe 0, the distances are 3 and 1, so it moves.
                        if (((probe - home) & mask) > ((hole - home) & mask)) {
                            keys[hole] = key;
                            values[hole] = values[probe];
                            hole = probe;
                        }
                        ++probe;
                    }
                    keys[hole] = 0;
                    // The final hole differs from the removed slot only when some entry was moved
                    // back; nextIndex is then stepped back by one.
                    if (hole != this.currentIndex) {
                        --this.nextIndex;
                    }
                }
                // Resetting to -2 blocks a second remove until next runs again.
                this.currentIndex = -2;
                // size drops in both branches, including when the zero key is removed.
                --map.size;
                return;
            }
            default: {
                ObjectIntTable table = (ObjectIntTable) this.map;
                int index = this.currentIndex;
                if (index < 0) {
                    Log2.illegalState("next must be called before remove.");
                    return;
                }
                Object[] keys = table.keys;
                int[] values = table.values;
                int mask = table.mask;
                int probe = index + 1;
                int hole = index;
                // Shift later entries of the probe chain back into the freed slot.
                while (true) {
                    probe &= mask;
                    Object o = keys[probe];
                    if (o == null) {
                        break;
                    }
                    // The same multiplicative hash as the int table, applied to the key's
                    // hashCode.
                    int home = (int) (o.hashCode() * -7046029254386353131L >>> table.shift);
                    if (((probe - home) & mask) > ((hole - home) & mask)) {
                        keys[hole] = o;
                        values[hole] = values[probe];
                        hole = probe;
                    }
                    ++probe;
                }
                keys[hole] = null;
                --table.size;
                if (hole != this.currentIndex) {
                    --this.nextIndex;
                }
                // The object table uses -1, not -2, as its marker that nothing can be removed.
                this.currentIndex = -1;
                return;
            }
        }
    }
}
