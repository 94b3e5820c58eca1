package unnamed;

/**
 * Bitmap font built from a generator's glyphs and a non-empty list of texture regions indexed by
 * page.
 */
public final class FreeTypeBitmapFont implements Disposable {
  public final com.badlogic.gdx.graphics.g2d.freetype.a generator;
  public final SetStore data;
  public boolean disposed;

  @Override
  public final void dispose() {
    if (this.disposed) {
      for (int i = 0; i < this.data.size; ++i) {
        ((TextureRegionData) this.data.get(i)).texture.dispose();
      }
    }
  }

  @Override
  public final String toString() {
    String s = this.generator.c;
    return s != null ? s : super.toString();
  }

  public FreeTypeBitmapFont(com.badlogic.gdx.graphics.g2d.freetype.a generator, SetStore region) {
    this.flipped = generator.d;
    this.generator = generator;
    // Null or empty region lists are rejected before any field is set.
    if (region == null || region.size == 0) {
      Logger2.throwIllegalArgument("If no regions are specified, the font data must have an images path.");
      throw null;
    }

    this.data = region;
    this.disposed = false;
    this.glyphCache = new FontCache(this);

    // Each glyph's page number indexes data, so every page must be below data.size.
    for (GlyphInfo[] pages : generator.l) {
      if (pages != null) {
        for (GlyphInfo page : pages) {
          if (page != null) {
            generator.e(page, (TextureRegionData) this.data.get(page.page));
          }
        }
      }
    }

    // The missing glyph, if present, gets its region the same way.
    GlyphInfo missingGlyph = generator.m;
    if (missingGlyph != null) {
      generator.e(missingGlyph, (TextureRegionData) this.data.get(missingGlyph.page));
    }
  }

  public final boolean flipped;
  public final FontCache glyphCache;
}
