/*
 * Binds glyph metrics from FreeType font data to their texture pages. The constructor requires a
 * non-empty list of page regions, then computes texture coordinates for each glyph and for the
 * missing glyph from the page each one names. dispose releases every page texture, and the
 * disposed flag makes repeat calls do nothing. toString reports the font data's name when it has
 * one.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.utils.Array;

public final class FreeTypeBitmapFont implements Disposable {
  public final FreeTypeBitmapFontData generator;
  public final Array data;
  public boolean disposed;

  @Override
  public final void dispose() {
    if (!this.disposed) {
      for (int i = 0; i < this.data.size; ++i) {
        ((TextureRegionData) this.data.get(i)).texture.dispose();
      }
      this.disposed = true;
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
    // A null or empty region list is rejected because glyph pages are looked up by index in it.
    if (region == null || region.size == 0) {
      Logger2.throwIllegalArgument("If no regions are specified, the font data must have an images path.");
      throw null;
    }

    this.data = region;
    this.disposed = false;
    this.glyphCache = new FontCache(this);

    // glyphs is a two-level table; null rows and null slots are skipped.
    for (Glyph[] pages : ((com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData) generator).glyphs) {
      if (pages != null) {
        for (Glyph page : pages) {
          if (page != null) {
            // page.page is the index of this glyph's page in the region list.
            setGlyphRegion(page, (TextureRegionData) this.data.get(page.page), flipped);
          }
        }
      }
    }

    Glyph missingGlyph = generator.missingGlyph;
    if (missingGlyph != null) {
      setGlyphRegion(missingGlyph, (TextureRegionData) this.data.get(missingGlyph.page), flipped);
    }
  }

  /** Sets the glyph's texture coordinates from its place (srcX, srcY, size) on its page. */
  public static void setGlyphRegion(Glyph glyph, TextureRegionData page, boolean flipped) {
    // Turns pixel positions into normalized coordinates by multiplying by the inverse texture
    // size, offset by the page region's own u and v; e.g. page u 0, texture width 256, srcX 32 and
    // width 16 give u 0.125 and u2 0.1875.
    float invTexWidth = 1.0f / page.texture.width;
    float invTexHeight = 1.0f / page.texture.height;
    float u = page.u;
    float v = page.v;
    float x = glyph.srcX;
    float x2 = glyph.srcX + glyph.width;
    float y = glyph.srcY;
    float y2 = glyph.srcY + glyph.height;
    glyph.u = u + x * invTexWidth;
    glyph.u2 = u + x2 * invTexWidth;
    // When not flipped, v and v2 swap, so srcY maps to v2 and srcY plus height maps to v.
    if (flipped) {
      glyph.v = v + y * invTexHeight;
      glyph.v2 = v + y2 * invTexHeight;
    } else {
      glyph.v2 = v + y * invTexHeight;
      glyph.v = v + y2 * invTexHeight;
    }
  }

  public final boolean flipped;
  public final FontCache glyphCache;
}
