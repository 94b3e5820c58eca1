/*
 * Camera and screen viewport for a region of the screen, registered in a static list. Its world
 * area is viewWidth by viewHeight units scaled by zoom into pixels, and its camera center is
 * derived from the corner stored in center plus offset and shake. applyViewport pushes the
 * viewport, scissor flag and orthographic matrix from getProjectionMatrix into QuadBatch's shared
 * state, flushing only when something changed. screenToWorld and worldToScreen convert coordinates
 * with the same center and zoom.
 */
package at.solmerel.gate.visuals;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.backend.QuadBatch;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class View extends Node {
  public static View current;
  public static final ArrayList<View> views = new ArrayList<>();
  public static boolean initialized = false;

  public int screenX;
  public int screenY;
  /**
   * World units; getViewWidth and getViewHeight multiply by zoom to get screen pixels.
   */
  public int viewWidth;
  public int viewHeight;
  public Visual anchored;
  public PointF anchor;
  public float zoom;

  /**
   * Holds the view's lower corner, not its middle: setCenter subtracts half the size before
   * storing.
   */
  public final PointF center = new PointF();
  public final PointF offset = new PointF();
  public final PointF scale = new PointF(1f, 1f);

  public float scaleX;
  public float rotation = 0f;
  public float pivotX;
  public float pivotY;
  public float elapsed;

  public float shakeX;
  public float shakeY;

  public final Matrix4 projection = new Matrix4();

  public View(int screenX, int screenY, int width, int height, float zoom) {
    this.screenX = screenX;
    this.screenY = screenY;
    this.viewWidth = width;
    this.viewHeight = height;
    this.zoom = zoom;
    // A view is its own camera.
    view = this;
  }

  public static void addView(View view) {
    // Uses contains, so the same view is never listed twice.
    if (!views.contains(view)) {
      views.add(view);
    }
  }

  public final void applyViewport() {
    int width = (int) getViewWidth();
    int height = (int) getViewHeight();
    // GL's Y axis starts from bottom, So flip it
    int y = Game.screenHeight - screenY - height;
    Matrix4 projection = getProjectionMatrix();
    // Scissoring is skipped only when the view covers the whole screen.
    boolean scissor =
      !(screenX <= 0
        && screenY <= 0
        && screenX + getViewWidth() >= Game.screenWidth
        && screenY + getViewHeight() >= Game.screenHeight);

    Matrix4 current = QuadBatch.cameraMatrix;
    // When the viewport and matrix already match QuadBatch, it returns without flushing, so
    // batches from views sharing a camera are not split.
    if (screenX == QuadBatch.viewportX
      && y == QuadBatch.viewportY
      && width == QuadBatch.viewportWidth
      && height == QuadBatch.viewportHeight
      && scissor == QuadBatch.scissorEnabled) {
      float[] lv = projection.val, rv = current.val;
      int i = 0;
      while (i < 16 && lv[i] == rv[i]) {
        i++;
      }
      if (i >= 16) return;
    }
    // Queued quads must draw with the old camera before the state is overwritten.
    QuadBatch.flush();
    current.set(projection);
    QuadBatch.viewportX = screenX;
    QuadBatch.viewportY = y;
    QuadBatch.viewportWidth = width;
    QuadBatch.viewportHeight = height;
    QuadBatch.scissorEnabled = scissor;
  }

  public final void setCenter(float x, float y) {
    anchor = null;
    anchored = null;
    x -= viewWidth / 2f;
    y -= viewHeight / 2f;
    center.x = x;
    center.y = y;
  }

  public final void setZoom(float zoom) {
    // Keeps the world center fixed across the zoom change.
    float centerX = center.x + viewWidth / 2f;
    float centerY = center.y + viewHeight / 2f;
    float width = getViewWidth();
    float height = getViewHeight();
    this.zoom = zoom;
    // The pixel size stays the same: viewWidth 320 at zoom 2 is 640 pixels, and setZoom(4) makes
    // it 160.
    viewWidth = (int) Math.ceil(width / zoom);
    viewHeight = (int) Math.ceil(height / zoom);
    center.x = centerX - viewWidth / 2f;
    center.y = centerY - viewHeight / 2f;
  }

  public final float getCenterX() {
    // Adds offset and shake on top of the stored corner, so these shift drawing and coordinate
    // conversion alike without moving center.
    return center.x + viewWidth / 2f + offset.x + shakeX;
  }

  public final float getCenterY() {
    return center.y + viewHeight / 2f + offset.y + shakeY;
  }

  public final boolean contains(int screenX, int screenY) {
    // Half-open pixel rectangle, so adjacent views do not both claim an edge pixel.
    return screenX >= this.screenX
      && screenX < this.screenX + getViewWidth()
      && screenY >= this.screenY
      && screenY < this.screenY + getViewHeight();
  }

  public final float getViewWidth() {
    return viewWidth * zoom;
  }

  public final float getViewHeight() {
    return viewHeight * zoom;
  }


  public final PointF screenToWorld(int x, int y) {
    // Pixels are divided by zoom and added to the view's left edge, taken as the shaken center
    // minus half the width.
    float px = (x - screenX) / zoom;
    float worldX = getCenterX() + px - (viewWidth / 2f);
    float py = (y - screenY) / zoom;
    float worldY = getCenterY() + py - (viewHeight / 2f);
    return new PointF(worldX, worldY);
  }

  public final Point worldToScreen(float worldX, float worldY) {
    int x = (int) ((worldX - (getCenterX() - viewWidth / 2f)) * zoom) + screenX;
    int y = (int) ((worldY - (getCenterY() - viewHeight / 2f)) * zoom) + screenY;
    return new Point(x, y);
  }

  public final Matrix4 getProjectionMatrix() {
    float cameraX = getCenterX();
    float cameraY = getCenterY();
    float halfWidth = viewWidth / 2f;
    float halfHeight = viewHeight / 2f;
    Matrix4 projection = this.projection;
    // Bottom gets the larger y, so world y grows downward on screen, matching screen coordinates
    // in screenToWorld; the same matrix instance is overwritten on each call.
    projection.setToOrtho(
        cameraX - halfWidth,
        cameraX + halfWidth,
        cameraY + halfHeight,
        cameraY - halfHeight,
        -1f,
        1f);
    return projection;
  }
}
