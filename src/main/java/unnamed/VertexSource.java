package unnamed;

/** The vertices of a Mesh, kept in memory or in a GL buffer, laid out by its attributes. */
public interface VertexSource extends Disposable {
	VertexAttributes getAttributes();

	void setVertices(int count, float[] vertices);

	int vertexCount();

	void bind(ShaderProgram shader);

	void unbind(ShaderProgram shader);

	void invalidate();
}
