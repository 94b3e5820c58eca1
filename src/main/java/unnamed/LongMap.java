/*
 * Maps long keys to objects in one open-addressed table with linear probing; a 0 in keys marks an
 * empty slot, so the entry for key 0 is kept in zeroValue and flagged by hasZeroKey. indexOf
 * probes from the slot picked by hash, while equals, hashCode and toString scan the table and
 * handle the zero entry on its own.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * An unordered map where the keys are longs and the values are objects, stored in open-addressed tables with linear probing.
 */
final public class LongMap implements Iterable {
    /**
     * Probing wraps indexes with & mask, so the length must be a power of two and mask one less
     * than it.
     */
    public long[] keys;
    public Object[] values;
    public ByteBuffer zeroValue;
    public boolean hasZeroKey;
    public transient LongMapView keySet;
    public transient LongMapView valueSet;
    public int size;
    public int mask;
    /**
     * Right shift that hash applies to the 64-bit product; it must leave no more bits than mask
     * covers.
     */
    public int shift;
    public int threshold;
    public transient LongMapIterator keyIterator;
    public transient LongMapIterator valueIterator;

    /**
     * Returns the slot holding key, or ~i for the first empty slot i on its path, so ~result is
     * the insertion point. The loop stops only on a match or an empty slot, so the table needs at
     * least one empty slot; key 0 is never reported as found here.
     */
    public final int indexOf(long key) {
        final long[] keys = this.keys;
        for (int i = hash(key); ; i = i + 1 & mask) {
            final long other = keys[i];
            if (other == 0) return ~i; //Always negative
            if (other == key) return i; //Found key here.
        }
    }

    public final int hash(long key) {
        // Mixes the high 32 bits into the low ones, multiplies by a constant and keeps the top
        // bits of the product as the start slot.
        return (int) ((key ^ (key >>> 32)) * -7046029254386353131L >>> shift);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof LongMap)) return false;
        LongMap other = (LongMap) obj;
        if (other.size != size) return false;
        if (other.hasZeroKey != hasZeroKey) return false;
        if (hasZeroKey) {
            if (other.zeroValue == null ? zeroValue != null : !other.zeroValue.equals(zeroValue)) return false;
        }
        final long[] keys = this.keys;
        final Object[] values = this.values;
        for (int i = 0, n = keys.length; i < n; i++) {
            long key = keys[i];
            if (key != 0) {
                Object value = values[i];
                Object otherValue;
                // A null value matches only a present key whose value is also null; a missing key
                // gives dummy instead of null, so absence is not taken for a null value.
                if (value == null) {
                    // Look up with a sentinel default so a missing key differs from a null value
                    if (key == 0) {
                        otherValue = other.hasZeroKey ? other.zeroValue : ObjectMap.dummy;
                    } else {
                        int index = other.indexOf(key);
                        otherValue = index >= 0 ? other.values[index] : ObjectMap.dummy;
                    }
                    if (otherValue != null) return false;
                } else {
                    if (key == 0) {
                        otherValue = other.hasZeroKey ? other.zeroValue : null;
                    } else {
                        int index = other.indexOf(key);
                        otherValue = index >= 0 ? other.values[index] : null;
                    }
                    if (!value.equals(otherValue)) return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = size;
        if (hasZeroKey && zeroValue != null) h += zeroValue.hashCode();
        final long[] keys = this.keys;
        final Object[] values = this.values;
        for (int i = 0, n = keys.length; i < n; i++) {
            long key = keys[i];
            if (key != 0) {
                // The sum wraps mod 2^32, so the result does not depend on slot order, and equal
                // maps with different table layouts hash alike.
                h = (int) (key * 31 + h);
                Object value = values[i];
                if (value != null) h += value.hashCode();
            }
        }
        return h;
    }

    @Override
    public Iterator iterator() {
        // Two cached iterators are handed out in turn: each call resets and returns the one not
        // marked first and clears the other's mark, so two nested loops get distinct objects.
        if (keyIterator == null) {
            keyIterator = new LongMapIterator(this);
            valueIterator = new LongMapIterator(this);
        }
        if (!keyIterator.first) {
            keyIterator.reset();
            keyIterator.first = true;
            valueIterator.first = false;
            return keyIterator;
        }
        valueIterator.reset();
        valueIterator.first = true;
        keyIterator.first = false;
        return valueIterator;
    }

    @Override
    public String toString() {
        if (size == 0) return "[]";
        StringBuilder buffer = new StringBuilder(32);
        buffer.append('[');
        long[] keys = this.keys;
        Object[] values = this.values;
        // Entries are printed from the last slot down. Without a zero key, the first loop prints
        // the highest occupied slot and breaks with i on it, so the second loop continues below
        // it; keys {0,5,0,7} give [7=.., 5=..].
        int i = keys.length;
        if (hasZeroKey) {
            buffer.append("0=");
            buffer.append(zeroValue);
        } else {
            while (i-- > 0) {
                long key = keys[i];
                if (key == 0) continue;
                buffer.append(key);
                buffer.append('=');
                buffer.append(values[i]);
                break;
            }
        }
        while (i-- > 0) {
            long key = keys[i];
            if (key == 0) continue;
            buffer.append(", ");
            buffer.append(key);
            buffer.append('=');
            buffer.append(values[i]);
        }
        buffer.append(']');
        return buffer.toString();
    }
}
