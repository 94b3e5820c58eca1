package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.utils.Array;

/**
 * Bitmap font built from a generator's glyphs and a non-empty list of texture regions indexed by
 * page.
 */
public final class FreeTypeBitmapFont implements Disposable {
  public final FreeTypeBitmapFontData generator;
  public final Array data;
  public boolean disposed;

  @Override
  public final void dispose() {
    if (this.disposed) {
      for (int i = 0; i < this.data.size; ++i) {
        ((TextureRegion) this.data.get(i)).getTexture().dispose();
      }
    }
  }

  @Override
  public final String toString() {
    String s = this.generator.name;
    return s != null ? s : super.toString();
  }

  public FreeTypeBitmapFont(FreeTypeBitmapFontData generator, Array region) {
    this.flipped = generator.flipped;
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
    for (Glyph[] pages : ((com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData) generator).glyphs) {
      if (pages != null) {
        for (Glyph page : pages) {
          if (page != null) {
            generator.setGlyphRegion(page, (TextureRegion) this.data.get(page.page));
          }
        }
      }
    }

    // The missing glyph, if present, gets its region the same way.
    Glyph missingGlyph = generator.missingGlyph;
    if (missingGlyph != null) {
      generator.setGlyphRegion(missingGlyph, (TextureRegion) this.data.get(missingGlyph.page));
    }
  }

  public final boolean flipped;
  public final FontCache glyphCache;
}
