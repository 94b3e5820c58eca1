package unnamed;

import java.nio.ShortBuffer;

/** The short indices of a Mesh, kept in memory or in a GL buffer. */
public interface IndexData extends Disposable {
	int getNumIndices();

	int getNumMaxIndices();

	void setIndices(short[] indices, int count);

	ShortBuffer getBuffer(boolean forWriting);

	void bind();

	void unbind();

	void invalidate();
}
