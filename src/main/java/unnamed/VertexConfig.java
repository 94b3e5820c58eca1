package unnamed;

/** The kind of vertex storage that new meshes take, read by Mesh. */
public final class VertexConfig {
	public static int mode;

	private VertexConfig() {}
}
