package at.solmerel.gate.visuals;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.utils.PointF;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;

/**
 * Transformable drawable base for visual elements.
 *
 */
public class Visual extends Node {
  public final PointF scale = new PointF(1f, 1f);
  public final PointF pivot = new PointF(0f, 0f);

  public float rotation = 0f;

  public final PointF velocity = new PointF(0f, 0f);
  public final PointF acceleration = new PointF(0f, 0f);

  public float colorR = 1f;
  public float colorG = 1f;
  public float colorB = 1f;

  public float alpha = 1f;

  public float tintR = 0f;
  public float tintG = 0f;
  public float tintB = 0f;
  public float tintAlpha = 0f;

  public final Matrix4 transform = new Matrix4();
  // scratch quaternion of draw()
  private static final Quaternion ROTATION = new Quaternion();
  public float posX;
  public float posY;
  public float width;
  public float height;

  public Visual(float x, float y, float width, float height) {
    posX = x;
    posY = y;
    this.width = width;
    this.height = height;
  }

  public Visual() {}

  /**
   * Returns whether the visual can be rendered for the current camera. Rotated visuals are always
   * treated as on screen.
   */
  public final boolean isVisible() {
    // A hidden or non-drawable visual is never visible. Rotated visuals and visuals without a view
    // count as visible, since the box test below ignores rotation.
    if (!(drawable && visible)) return false;
    if (rotation != 0f) return true;
    var camera = getView();
    if (camera == null) return true;
    float x = posX, y = posY, w = getScaledWidth(), h = getScaledHeight();
    float vw = camera.viewWidth, vh = camera.viewHeight, cx = camera.getCenterX(), cy = camera.getCenterY();
    // Strict bounds: a visual whose edge only touches the view edge counts as off screen. The
    // pivot is not taken into account.
    return cx - vw / 2f < x + w && x < cx + vw / 2f
      && cy - vh / 2f < y + h && y < cy + vh / 2f;
  }

  /**
   * Sets all color channels to the same brightness and clears the tint.
   *
   * @param brightness RGB brightness from {@code 0} to {@code 1}
   */
  public final void setBrightness(float brightness) {
    colorR = colorG = colorB = brightness;
    tintR = tintG = tintB = 0f;
  }

  /**
   * Applies fade and removes all tint: values up to {@code 0.5f} go from black to the plain image,
   * then values up to {@code 1f} add white towards a full mask.
   */
  public final void setFade(float fade) {
    // For example, 0.25 gives color 0.5, and 0.75 gives full color with tint 0.5. Alpha and
    // tintAlpha are left unchanged.
    if (fade <= 0.5f) {
      fade *= 2f;
      colorR = colorG = colorB = fade;
      tintR = tintG = tintB = 0f;
    } else {
      colorR = colorG = colorB = 1f;
      tintR = tintG = tintB = (fade - 0.5f) * 2f;
    }
  }

  /**
   * Applies an RGB tint. The input opacity scales the tint, and the base image keeps the
   * remaining opacity.
   */
  public final void setTintComponents(float red, float green, float blue, float opacity) {
    // For example, red at opacity 0.3 gives color 0.7 on every channel and tintR 0.3. Alpha and
    // tintAlpha are not touched.
    float baseImage = 1f - opacity;
    colorR = colorG = colorB = baseImage;
    tintR = red * opacity;
    tintG = green * opacity;
    tintB = blue * opacity;
  }

  /**
   * Applies an RGB tint while preserving {@code tintAlpha}.
   *
   * @param opacity tint opacity from 0f to 1f
   * @param rgb hexadecimal RGB color, for example {@code 0x22dda0}
   */
  public final void setTintRgb(float opacity, int rgb) {
    setTintComponents(
        (rgb >> 16 & 255) / 255f,
        (rgb >> 8 & 255) / 255f,
        (rgb & 255) / 255f,
        opacity);
  }

  /** Applies an ARGB tint, using the alpha byte as the tint opacity. */
  public final void setTintArgb(int argb) {
    // The unsigned shift keeps the alpha byte positive: 0x80FF0000 gives opacity 128 / 255, about
    // 0.5.
    setTintRgb((argb >>> 24 & 255) / 255f, argb & 0xFFFFFF);
  }

  /** Copies this visual's current color, light, and tint state. */
  public final void copyColorTo(Sprite target) {
    target.colorR = colorR;
    target.colorG = colorG;
    target.colorB = colorB;
    target.alpha = alpha;
    target.tintR = tintR;
    target.tintG = tintG;
    target.tintB = tintB;
    target.tintAlpha = tintAlpha;
  }

  /**
   * Colors the visual: 85% of the color multiplies the image and 15% is added as tint.
   */
  public final void setColor(float red, float green, float blue) {
    // White ends up as 0.85 color plus 0.15 tint, which sums to 1 per channel.
    colorR = red * 0.85f;
    colorG = green * 0.85f;
    colorB = blue * 0.85f;
    tintR = red * 0.15f;
    tintG = green * 0.15f;
    tintB = blue * 0.15f;
  }

  /** Hexadecimal RGB wrapper for {@link #setColor(float, float, float)}. */
  public final void setColorHex(int rgb) {
    setColor(
        (rgb >> 16 & 255) / 255f,
        (rgb >> 8 & 255) / 255f,
        (rgb & 255) / 255f);
  }

  /** Sets raw normalized color and light channels, keeping the current alpha and tint. */
  public final void setRawColor(float red, float green, float blue) {
    colorR = red;
    colorG = green;
    colorB = blue;
  }

  /** Resets tint and brightness. */
  public void reset() {
    // Alpha is reset to 1 along with the colors.
    tintAlpha = tintB = tintG = tintR = 0f;
    colorR = colorG = colorB = alpha = 1f;
  }

  @Override
  public void draw() {
    // Builds the model transform: translation, rotation around Z, scale, then the pivot offset.
    float x = posX;
    float y = posY;
    Matrix4 transform = this.transform;
    transform.idt();
    float[] matrix = transform.val;
    matrix[12] = x;
    matrix[13] = y;
    matrix[14] = 0f;
    float rotation = this.rotation;
    if (rotation != 0f && rotation != 0f) {
      // Quaternion for a rotation around the Z axis.
      Quaternion quaternion = ROTATION;
      // Degrees to radians: 90 gives about 1.5708.
      float radians = rotation * MathUtils.degreesToRadians;
      float axisLength = (float) Math.sqrt(1.0);
      if (axisLength == 0f) {
        quaternion.x = 0f;
        quaternion.y = 0f;
        quaternion.z = 0f;
        quaternion.w = 1f;
      } else {
        float inverseLength = 1f / axisLength;
        // The angle is wrapped into [0, 2pi) before halving. For example, -90 degrees becomes 270,
        // which gives the same rotation.
        double halfAngle = (radians < 0f ? MathUtils.PI2 - -radians % MathUtils.PI2 : radians % MathUtils.PI2) / 2f;
        float sin = (float) Math.sin(halfAngle);
        float cos = (float) Math.cos(halfAngle);
        float axisXY = inverseLength * 0f * sin;
        float axisZ = inverseLength * 1f * sin;
        quaternion.x = axisXY;
        quaternion.y = axisXY;
        quaternion.z = axisZ;
        quaternion.w = cos;
        float lengthSquared = cos * cos + (axisZ * axisZ + (axisXY * axisXY + axisXY * axisXY));
        if (lengthSquared != 0f) {
          // Renormalized only when the squared length is off from 1 by more than 1e-6.
          if (!(Math.abs(lengthSquared - 1f) <= 1e-06F)) {
            float length = (float) Math.sqrt(lengthSquared);
            quaternion.w /= length;
            quaternion.x /= length;
            quaternion.y /= length;
            quaternion.z /= length;
          }
        }
      }
      float qx = quaternion.x;
      float qy = quaternion.y;
      float qz = quaternion.z;
      float qw = quaternion.w;
      float xx = qx * qx;
      float xy = qx * qy;
      float xz = qx * qz;
      float xw = qx * qw;
      float yy = qy * qy;
      float yz = qy * qz;
      float yw = qy * qw;
      float zz = qz * qz;
      float zw = qz * qw;
      // Rotation matrix from the unit quaternion.
      float r00 = 1f - (yy + zz) * 2f;
      float r01 = (xy - zw) * 2f;
      float r02 = (xz + yw) * 2f;
      float r10 = (xy + zw) * 2f;
      float r11 = 1f - (xx + zz) * 2f;
      float r12 = (yz - xw) * 2f;
      float r20 = (xz - yw) * 2f;
      float r21 = (yz + xw) * 2f;
      float r22 = 1f - (xx + yy) * 2f;
      // Multiply the current matrix by the rotation.
      float m00 = matrix[0];
      float m01 = matrix[4];
      float m02 = matrix[8];
      float n00 = m02 * r20 + (m01 * r10 + m00 * r00);
      float n01 = m02 * r21 + (m01 * r11 + m00 * r01);
      float n02 = m02 * r22 + (m01 * r12 + m00 * r02);
      float m10 = matrix[1];
      float m11 = matrix[5];
      float m12 = matrix[9];
      float n11 = m12 * r21 + (m11 * r11 + m10 * r01);
      float n12 = m12 * r22 + (m11 * r12 + m10 * r02);
      float m20 = matrix[2];
      float m21 = matrix[6];
      float m22 = matrix[10];
      float n22 = m22 * r22 + (m21 * r12 + m20 * r02);
      float m30 = matrix[3];
      float m31 = matrix[7];
      float m32 = matrix[11];
      // All old entries are read before any is written, because each new entry depends on several
      // old entries of its row.
      matrix[0] = n00;
      matrix[1] = m12 * r20 + (m11 * r10 + m10 * r00);
      matrix[2] = m22 * r20 + (m21 * r10 + m20 * r00);
      matrix[3] = r20 * m32 + (r10 * m31 + r00 * m30);
      matrix[4] = n01;
      matrix[5] = n11;
      matrix[6] = m22 * r21 + (m21 * r11 + m20 * r01);
      matrix[7] = r21 * m32 + (r11 * m31 + r01 * m30);
      matrix[8] = n02;
      matrix[9] = n12;
      matrix[10] = n22;
      matrix[11] = m32 * r22 + (m31 * r12 + m30 * r02);
    }
    PointF scale = this.scale;
    float scaleX = scale.x;
    float scaleY = scale.y;
    // Scale multiplies the first two columns, so it applies after rotation; Z keeps scale 1.
    matrix[0] *= scaleX;
    matrix[4] *= scaleY;
    matrix[8] *= 1;
    matrix[1] *= scaleX;
    matrix[5] *= scaleY;
    matrix[9] *= 1;
    matrix[2] *= scaleX;
    matrix[6] *= scaleY;
    matrix[10] *= 1;
    matrix[3] *= scaleX;
    matrix[7] *= scaleY;
    matrix[11] *= 1;
    PointF pivot = this.pivot;
    transform.translate(-pivot.x, -pivot.y, 0f);
  }

  @Override
  public void update() {
    PointF velocity = this.velocity;
    PointF acceleration = this.acceleration;
    // Stationary visuals return early. Velocity is updated before position, so the new velocity
    // moves the visual: acceleration 10 and delta 0.1 add 1 to velocity first.
    if (velocity.x == 0f && velocity.y == 0f && acceleration.x == 0f && acceleration.y == 0f) return;
    float delta = Game.frameDelta;
    velocity.offset(acceleration.x * delta, acceleration.y * delta);
    posX += velocity.x * delta;
    posY += velocity.y * delta;
  }

  public float getWidth() {
    return getScaledWidth();
  }

  public final float getScaledWidth() {
    return width * scale.x;
  }

  public final float getScaledHeight() {
    return height * scale.y;
  }

  /**
   * Half-open test in world space that ignores rotation and pivot. It requires a view.
   */
  public final boolean containsPoint(int screenX, int screenY) {
    PointF position = getView().screenToWorld(screenX, screenY);
    return position.x >= posX
        && position.x < posX + getScaledWidth()
        && position.y >= posY
        && position.y < posY + getScaledHeight();
  }

  public final PointF getCenter() {
    // Returns a new point on each call.
    return new PointF(posX + getScaledWidth() / 2f, posY + getScaledHeight() / 2f);
  }

  // the same reads and settings under the names the callers use

  public PointF center() {
    return getCenter();
  }

  public float width() {
    return getScaledWidth();
  }

  public float height() {
    return getScaledHeight();
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  public void tint(float red, float green, float blue) {
    setColor(red, green, blue);
  }

  public void tint(float opacity, int rgb) {
    setTintRgb(opacity, rgb);
  }
}
