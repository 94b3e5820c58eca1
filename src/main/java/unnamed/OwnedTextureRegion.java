/*
 * Texture that, on dispose, also disposes the pixmap of the BaseLayer it was built with, after the
 * base disposal.
 */
package unnamed;

public final class OwnedTextureRegion extends ReleasableTexture {
  public final BaseLayer backing;

  @Override
  public final void dispose() {
    super.dispose();
    this.backing.pixmap.dispose();
  }

  public OwnedTextureRegion(BaseLayer texture, Pixmap data) {
    super(data);
    this.backing = texture;
  }
}
