package unnamed;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

// Index buffer backed by a GL element array buffer.
public final class IndexBuffer implements IndexData {

    public final ByteBuffer byteBuffer;
    public final int usage;
    public final ShortBuffer shortBuffer;
    public boolean dirty = true;
    public int handle;
    public boolean bound = false;

    public IndexBuffer(int numIndices) {
        // Two bytes per short index. The byte order must be native for GL to read the data.
        ByteBuffer buffer = ByteBuffer.allocateDirect(numIndices * 2);
        buffer.order(ByteOrder.nativeOrder());
        byteBuffer = buffer;
        usage = GLES20.GL_DYNAMIC_DRAW;
        shortBuffer = byteBuffer.asShortBuffer();
        // Flipping the empty buffers sets the limits to 0, so getNumIndices() reports 0 indices until setIndices()
        // fills them.
        shortBuffer.flip();
        byteBuffer.flip();
        handle = allocateHandle();
    }

    public int allocateHandle() {
        int handle = Helpers.glNames.genBuffer();
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, handle);
        // A null data pointer reserves capacity bytes without uploading anything. The buffer is
        // unbound again before returning.
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, byteBuffer.capacity(), null, usage);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        return handle;
    }

    @Override
    public int getNumIndices() {
        return shortBuffer.limit();
    }

    @Override
    public int getNumMaxIndices() {
        return shortBuffer.capacity();
    }

    @Override
    public void setIndices(short[] indices, int count) {
        dirty = true;
        shortBuffer.clear();
        // count must not exceed getNumMaxIndices(), or put throws BufferOverflowException.
        shortBuffer.put(indices, 0, count);
        shortBuffer.flip();
        byteBuffer.position(0);
        // Byte length is count times 2: 300 indices give 600 bytes.
        byteBuffer.limit(count << 1);
        // Uploads right away only while bound. Otherwise the dirty flag makes bind() upload on the
        // next bind.
        if (bound) {
            GLES20.glBufferSubData(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0, byteBuffer.limit(), byteBuffer);
            dirty = false;
        }
    }

    @Override
    public ShortBuffer getBuffer(boolean forWriting) {
        // A write request marks the data dirty. A read-only request never clears an existing dirty
        // flag.
        dirty = dirty | forWriting;
        return shortBuffer;
    }

    @Override
    public void bind() {
        if (handle != 0) {
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, handle);
            if (dirty) {
                byteBuffer.limit(shortBuffer.limit() * 2);
                GLES20.glBufferSubData(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0, byteBuffer.limit(), byteBuffer);
                dirty = false;
            }
            bound = true;
            return;
        }
        // handle is 0 only after dispose(), so binding a disposed buffer fails here.
        Dispatcher.fail("IndexBufferObject cannot be used after it has been disposed.");
    }

    @Override
    public void unbind() {
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        bound = false;
    }

    @Override
    public void invalidate() {
        // Takes a new handle and forces the next bind() to re-upload the current contents.
        handle = allocateHandle();
        dirty = true;
    }

    @Override
    public void dispose() {
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        int[] ints = Helpers.glNames.scratch;
        ints[0] = handle;
        GLES20.glDeleteBuffers(1, ints, 0);
        // Zeroing the handle makes any later bind() fail instead of binding a deleted buffer.
        handle = 0;
    }
}
