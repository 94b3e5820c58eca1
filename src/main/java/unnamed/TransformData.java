package unnamed;

import com.badlogic.gdx.math.Matrix4;

/** The view transform a ScreenViewport keeps beside its camera. */
public final class TransformData {
	public final Matrix4 matrix = new Matrix4();
}
