/*
 * Keeps vertex floats in a direct native-order buffer and mirrors them into a GL array buffer.
 * setVertices fills the float view and marks the data dirty. bind attaches the buffer, uploads any
 * pending data and points each shader attribute at its byte offset, and unbind detaches them
 * again. The bound flag lets setVertices upload at once while the buffer is attached; otherwise
 * the upload waits for the next bind.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertices in a GL array buffer. Kind 0 uploads them whole when bound after a change (static
 * draw), kind 1 also updates a bound buffer in place (dynamic draw).
 */
public final class VertexArray implements VertexSource {
	public final VertexAttributes attributes;
	public final int kind;
	public final int usage;
	public final ByteBuffer byteBuffer;
	public final FloatBuffer buffer;
	public int handle;
	public boolean dirty;
	public boolean bound;

	public VertexArray(int numVertices, VertexAttributes attributes, int kind) {
		this.attributes = attributes;
		this.kind = kind;
		this.usage = kind == 0 ? GLES20.GL_STATIC_DRAW : GLES20.GL_DYNAMIC_DRAW;
		// The size in bytes is vertexSize times numVertices. The float view shares this memory, so
		// both views see the same data.
		byteBuffer = ByteBuffer.allocateDirect(attributes.vertexSize * numVertices).order(ByteOrder.nativeOrder());
		buffer = byteBuffer.asFloatBuffer();
		// empty until setVertices sets the limits
		buffer.flip();
		byteBuffer.flip();
		handle = newHandle();
	}

	public static int newHandle() {
		int[] ids = new int[1];
		GLES20.glGenBuffers(1, ids, 0);
		return ids[0];
	}

	@Override
	public VertexAttributes getAttributes() {
		return attributes;
	}

	@Override
	public int vertexCount() {
		// The limit counts floats, so multiplying by 4 gives bytes; for example, 30 floats with a
		// 12-byte vertex give 30 * 4 / 12 = 10 vertices.
		return buffer.limit() * 4 / attributes.vertexSize;
	}

	/** count is in floats. */
	@Override
	public void setVertices(int count, float[] vertices) {
		dirty = true;
		buffer.clear();
		buffer.put(vertices, 0, count);
		buffer.flip();
		byteBuffer.position(0);
		// The byte view's limit must match the floats written (4 bytes each), because upload sends
		// byteBuffer.limit() bytes.
		byteBuffer.limit(count << 2);
		if (bound) upload();
	}

	public void upload() {
		if (kind == 1) {
			// Kind 1 first reallocates the whole capacity with no data, then writes only the bytes
			// in use.
			GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, byteBuffer.capacity(), null, usage);
			GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, byteBuffer.limit(), byteBuffer);
		} else {
			GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, usage);
		}
		dirty = false;
	}

	@Override
	public void bind(ShaderProgram shader) {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, handle);
		if (dirty) upload();
		int vertexSize = attributes.vertexSize;
		for (VertexAttribute attribute : attributes.list) {
			int location = shader.getAttributeLocation(attribute.name);
			if (location < 0) continue;
			shader.enableAttribute(location);
			GLES20.glVertexAttribPointer(location, attribute.size, attribute.componentType, attribute.normalized,
					vertexSize, attribute.stride);
		}
		bound = true;
	}

	@Override
	public void unbind(ShaderProgram shader) {
		for (VertexAttribute attribute : attributes.list) {
			shader.disableAttribute(attribute.name);
		}
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		bound = false;
	}

	/** After the GL context was lost: a new buffer name, and the vertices go up again. */
	@Override
	public void invalidate() {
		handle = newHandle();
		dirty = true;
	}

	@Override
	public void dispose() {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glDeleteBuffers(1, new int[]{handle}, 0);
		handle = 0;
	}
}
