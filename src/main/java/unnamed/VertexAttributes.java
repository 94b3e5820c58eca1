package unnamed;

import android.opengl.GLES20;

/**
 * The attributes of one vertex in order. Each attribute's byte offset (its stride field) follows
 * from the ones before it, and vertexSize is the bytes of a whole vertex: 4 a float component, 1
 * a byte component.
 */
public final class VertexAttributes {
	public final VertexAttribute[] list;
	public final int vertexSize;

	public VertexAttributes(VertexAttribute... attributes) {
		if (attributes.length == 0) {
			throw new IllegalArgumentException("attributes must be >= 1");
		}
		this.list = attributes;
		int offset = 0;
		for (VertexAttribute attribute : attributes) {
			attribute.stride = offset;
			offset += attribute.size * (attribute.componentType == GLES20.GL_FLOAT ? 4 : 1);
		}
		this.vertexSize = offset;
	}
}
