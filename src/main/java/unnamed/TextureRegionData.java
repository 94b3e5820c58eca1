/*
 * Holds a texture together with normalized coordinates u, v, u2, v2 and the region's pixel size.
 * The texture constructor covers the whole texture, and setRegion derives the pixel size from the
 * coordinates.
 */
package unnamed;

public class TextureRegionData {
  public ReleasableTexture texture;
  public float u;
  public float v;
  public float u2;
  public float v2;
  public int regionWidth;
  public int regionHeight;

  public TextureRegionData(ReleasableTexture texture) {
    // A null texture is rejected before any field is read, since width and height come from it.
    if (texture == null) {
      Logger2.throwIllegalArgument("texture cannot be null.");
      throw null;
    }

    this.texture = texture;

    final int width = texture.width;
    final int height = texture.height;

    // Calculate the region's u, v, u2, and v2 coordinates.
    final float invTexWidth = 1.0f / this.texture.width;
    final float invTexHeight = 1.0f / this.texture.height;
    // For a non-zero size this gives the full-texture coordinates (0, 0, 1, 1).
    setRegion(0.0f * invTexWidth, 0.0f * invTexHeight, width * invTexWidth, height * invTexHeight);

    // Calculate the region size.
    this.regionWidth = Math.abs(width);
    this.regionHeight = Math.abs(height);
  }

  public void setRegion(float u, float v, float u2, float v2) {
    final int texWidth = this.texture.width;
    final int texHeight = this.texture.height;

    this.regionWidth = Math.round(Math.abs(u2 - u) * texWidth);
    this.regionHeight = Math.round(Math.abs(v2 - v) * texHeight);

    // For a 1x1 region, adjust UVs toward the pixel center.
    if (this.regionWidth == 1 && this.regionHeight == 1) {
      final float adjustX = 0.25f / texWidth;
      u += adjustX;
      u2 -= adjustX;
      final float adjustY = 0.25f / texHeight;
      v += adjustY;
      v2 -= adjustY;
    }

    this.u = u;
    this.v = v;
    this.u2 = u2;
    this.v2 = v2;
  }

  /**
   * Leaves the texture null and all values zero, so setRegion must not be called before a texture
   * is assigned.
   */
  public TextureRegionData() {}
}
