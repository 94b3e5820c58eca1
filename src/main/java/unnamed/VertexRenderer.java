package unnamed;

/**
 * Collects coloured 2D vertices for ShapeBatch: color() sets the colour of the next vertex,
 * vertex() adds one (x, y, packed colour). flush() hands them on and starts over.
 */
public final class VertexRenderer {
	public final int maxVertices;
	public final float[] vertices;
	public int vertexCount;
	public float color;
	public int primitiveType;
	public int flushes;

	public VertexRenderer(int maxVertices) {
		this.maxVertices = maxVertices;
		this.vertices = new float[maxVertices * 3];
	}

	public void begin(int primitiveType) {
		this.primitiveType = primitiveType;
	}

	public void color(float r, float g, float b, float a) {
		color = com.badlogic.gdx.graphics.Color.toFloatBits(r, g, b, a);
	}

	public void vertex(float x, float y) {
		int i = vertexCount * 3;
		vertices[i] = x;
		vertices[i + 1] = y;
		vertices[i + 2] = color;
		vertexCount++;
	}

	public void flush() {
		if (vertexCount > 0) {
			flushes++;
		}
		vertexCount = 0;
	}

	public void end() {
		flush();
	}
}
