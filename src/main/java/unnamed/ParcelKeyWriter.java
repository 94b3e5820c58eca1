/*
 * Reads and writes keyed sections in an Android Parcel. Each section starts with an int size and
 * an int key; beginKey writes that header with size 0 and patches the previous section's size once
 * the next one begins. seekKey walks headers forward from the current position, skipping by size
 * until it meets the wanted key or a larger one. subSection starts a nested writer at the current
 * data position that shares the three caches and extends the prefix by two spaces.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelKeyWriter extends ParcelSerializer {
    public final Parcel parcel;
    public final SparseIntArray offsets;
    public final int start;
    public final int end;
    public final String prefix;
    /**
     * Offset of the next unread section header; it advances by each section's size.
     */
    public int position;
    /**
     * Key of the section being written, -1 when none is open; its size field still holds 0.
     */
    public int openKey;
    /**
     * Key of the last header read, -1 before any, which is below every non-negative key so seekKey
     * starts reading.
     */
    public int nextKey;

    public ParcelKeyWriter(Parcel parcel) {
        // Covers from the current data position to the end of the data, with three empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(0), new ArrayMap(0), new ArrayMap(0));
    }

    @Override
    public final ParcelKeyWriter subSection() {
        Parcel parcel = this.parcel;
        int start = parcel.dataPosition();
        int end = this.position;
        // While nothing has been read, position still equals start and the child is bounded by
        // this writer's end; after seekKey found a section, position is that section's end.
        if (end == this.start) {
            end = this.end;
        }
        String childPrefix = prefix + "  ";
        return new ParcelKeyWriter(parcel, start, end, childPrefix, readCache, writeCache, typeCache);
    }

    public ParcelKeyWriter(Parcel parcel, int start, int end, String prefix, ArrayMap readCache, ArrayMap writeCache, ArrayMap typeCache) {
        super(readCache, writeCache, typeCache);
        this.offsets = new SparseIntArray();
        this.openKey = -1;
        this.nextKey = -1;
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.position = start;
        this.prefix = prefix;
    }

    @Override
    public final boolean seekKey(int key) {
        while (true) {
            int pos = this.position;
            int next = this.nextKey;
            if (pos < this.end) {
                if (next == key) {
                    break;
                }
                // keys are written in order, so a larger key means the wanted one is absent
                if (next > key) {
                    return false;
                }
                int currentPos = this.position;
                Parcel parcel = this.parcel;
                parcel.setDataPosition(currentPos);
                int size = parcel.readInt();
                this.nextKey = parcel.readInt();
                // The size includes the 8-byte header, because beginKey measures from the header's
                // start: a section at offset 100 with 20 data bytes has size 28, so the next
                // header is read at 128.
                this.position += size;
            } else {
                // At the end of the range, the answer is whether the last header read carried the
                // wanted key.
                return next == key;
            }
        }
        return true;
    }

    @Override
    public final void beginKey(int key) {
        SparseIntArray offsets = this.offsets;
        int previousKey = this.openKey;
        Parcel parcel = this.parcel;
        if (previousKey >= 0) {
            // patch the size of the previous section now that its end is known
            int previousStartOffset = offsets.get(previousKey);
            int currentOffset = parcel.dataPosition();
            parcel.setDataPosition(previousStartOffset);
            parcel.writeInt(currentOffset - previousStartOffset);
            parcel.setDataPosition(currentOffset);
        }
        this.openKey = key;
        int currentOffsetAgain = parcel.dataPosition();
        offsets.put(key, currentOffsetAgain);
        // Placeholder size, overwritten when a later beginKey patches this section.
        parcel.writeInt(0);
        parcel.writeInt(key);
    }
}
