/*
 * Keeps a libGDX orthographic camera matched to the window at a fixed zoom of 1, so one view unit
 * is one screen pixel. resize stores the screen size, sets the GL viewport to the whole surface,
 * and centres the camera on the view. With 800x600 the camera sits at (400, 300), which puts point
 * (0, 0) at the lower-left corner.
 */
package unnamed;

import android.opengl.GLES20;

import com.badlogic.gdx.graphics.OrthographicCamera;

public final class ScreenViewport {
    public final OrthographicCamera camera;
    public int screenHeight;
    public int screenWidth;
    public final TransformData transform;
    public float viewHeight;
    public float viewWidth;
    /**
     * Multiplies the screen size to get the view size; since it is 1, the two sizes are equal.
     */
    public final float zoom = 1.0f;

    public ScreenViewport() {
        this.camera = new OrthographicCamera();
        this.transform = new TransformData();
    }

    public final void resize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        final float zoom = this.zoom;
        this.viewWidth = width * zoom;
        this.viewHeight = height * zoom;
        GLES20.glViewport(0, 0, width, height);
        this.camera.viewportWidth = this.viewWidth;
        final OrthographicCamera cam = this.camera;
        cam.viewportHeight = this.viewHeight;
        cam.position.set(this.viewWidth / 2.0f, this.viewHeight / 2.0f, 0.0f);
        // update recomputes the camera matrices, so it must come after the size and position
        // changes.
        cam.update();
    }
}
