/*
 * Keeps indices in a direct native-order buffer with a dirty flag: setIndices and writable
 * getBuffer mark changes, and bind() uploads the whole buffer with glBufferData when dirty.
 * setIndices while bound uploads at once. invalidate() takes a new handle and forces the next bind
 * to upload; dispose() deletes the handle.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/** Short indices in a GL element array buffer, uploaded whole when bound after a change. */
public final class IndexBufferBytes implements IndexData {
	public final ByteBuffer byteBuffer;
	public final ShortBuffer buffer;
	public int handle;
	public boolean dirty = true;
	public boolean bound;

	public IndexBufferBytes(int maxIndices) {
		byteBuffer = ByteBuffer.allocateDirect(maxIndices * 2).order(ByteOrder.nativeOrder());
		buffer = byteBuffer.asShortBuffer();
		// Flipping the empty buffers sets their limits to 0, so a new buffer reports zero indices
		// until setIndices.
		buffer.flip();
		byteBuffer.flip();
		handle = VertexArray.newHandle();
	}

	@Override
	public int getNumIndices() {
		return buffer.limit();
	}

	@Override
	public int getNumMaxIndices() {
		return buffer.capacity();
	}

	@Override
	public void setIndices(short[] indices, int count) {
		dirty = true;
		buffer.clear();
		buffer.put(indices, 0, count);
		buffer.flip();
		byteBuffer.position(0);
		// Each short is two bytes, so count 6 gives a byte limit of 12.
		byteBuffer.limit(count << 1);
		if (bound) {
			GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, GLES20.GL_STATIC_DRAW);
			dirty = false;
		}
	}

	@Override
	public ShortBuffer getBuffer(boolean forWriting) {
		dirty |= forWriting;
		return buffer;
	}

	@Override
	public void bind() {
		if (handle == 0) {
			Dispatcher.fail("No buffer allocated!");
			return;
		}
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, handle);
		if (dirty) {
			// The byte limit follows the short buffer, so writes made through getBuffer are
			// uploaded in full.
			byteBuffer.limit(buffer.limit() * 2);
			GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, GLES20.GL_STATIC_DRAW);
			dirty = false;
		}
		bound = true;
	}

	@Override
	public void unbind() {
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		bound = false;
	}

	@Override
	public void invalidate() {
		handle = VertexArray.newHandle();
		dirty = true;
	}

	@Override
	public void dispose() {
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		GLES20.glDeleteBuffers(1, new int[]{handle}, 0);
		handle = 0;
	}
}
