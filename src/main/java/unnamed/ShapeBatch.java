package unnamed;

import android.opengl.GLES20;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

/**
 * Draws outlines (shape type 2) and filled shapes (3) through a VertexRenderer; 0 means not begun.
 * With autoShapeType a drawing call may switch the type itself.
 */
public class ShapeBatch {
	public final VertexRenderer renderer = new VertexRenderer(5000);
	public final Matrix4 transformMatrix = new Matrix4();
	public final Color color = new Color(1, 1, 1, 1);
	public boolean matrixDirty;
	public boolean autoShapeType;
	public int shapeType;

	public void begin(int type) {
		if (shapeType != 0) {
			throw new IllegalStateException("Call end() before beginning a new shape batch.");
		}
		shapeType = type;
		matrixDirty = false;
		renderer.begin(type == 2 ? GLES20.GL_LINES : GLES20.GL_TRIANGLES);
	}

	public void end() {
		renderer.end();
		shapeType = 0;
	}
}
