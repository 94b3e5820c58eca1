package unnamed;

/** The GL state a VertexBatch draws under; the batch only keeps it. */
public final class RenderContext {
}
