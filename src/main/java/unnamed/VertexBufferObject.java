package unnamed;

/**
 * Vertices in a GL buffer bound through a vertex array object. Vertex array objects need GL ES 3,
 * and the game draws with GL ES 2, so one can't be made.
 */
public final class VertexBufferObject {
	public VertexBufferObject(int numVertices, VertexAttributes attributes) {
		throw new UnsupportedOperationException("vertex array objects need GL ES 3");
	}
}
