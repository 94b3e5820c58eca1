/*
 * Lays out text in a FreeType bitmap font as runs of glyphs with their advances, one run per line
 * that has glyphs, and measures the result. setTextRange scans for newlines and builds a pooled
 * run for each line segment, then fills width and height after the last segment. A run holds one
 * more advance than it has glyphs: advances[0] offsets the first glyph, advances[k] steps from
 * glyph k-1 to glyph k, and the last entry is where the final glyph ends. colorRuns holds pairs of
 * a starting glyph index and a packed color. reset returns every run to the pool and runs first in
 * each layout.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool.Poolable;

import java.util.Arrays;

public final class TextLayout implements Poolable {
    /**
     * Placeholder run handed to getGlyphs with empty text; only the side effect of that call is
     * used.
     */
    public static final com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun FLUSH = new com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun();
    /**
     * Shared source of TextRun objects; a run goes back to it when it is empty, when it is merged,
     * or on reset.
     */
    public static final Pool2 POOL = new Pool2(new Dispatcher(17));
    public int glyphCount;
    public float height;
    public final ActionArray runs = new ActionArray(1, true);
    public float width;
    /**
     * Flat pairs of a starting glyph index and a packed color.
     */
    public final IntStack colorRuns = new IntStack(2, 0);

    /**
     * Right edge of a glyph relative to its pen position: width plus x offset, less the font's
     * right padding. A width of 5, an offset of 1 and padRight 1 give 5.
     */
    public static float getGlyphEnd(Glyph glyph, FreeTypeBitmapFontData data) {
        return (glyph.width + glyph.xoffset) * 1.0F - data.padRight;
    }

    public final void setText(FreeTypeBitmapFont font, CharSequence text) {
        // Covers the whole text and uses the font cache's current color.
        this.setTextRange(font, text, 0, text.length(), font.glyphCache.color);
    }

    /**
     * start and end must lie within text with start no greater than end. An empty range yields no
     * runs, zero width and a height of one cap height.
     */
    public final void setTextRange(FreeTypeBitmapFont font, CharSequence text, int start, int end, Color color) {
        this.reset();
        FreeTypeBitmapFontData data = font.generator;
        if (start == end) {
            this.height = data.capHeight;
            return;
        }
        int colorBits = color.toIntBits();
        // The first color run starts at glyph 0.
        IntStack colorRuns = this.colorRuns;
        int[] colorItems = colorRuns.items;
        int colorSize = colorRuns.size;
        // The array grows to at least 8 slots, or 1.75 times the size, before a pair is written.
        // After reset the size is 0, so the first pair fits in the initial two slots.
        if (colorSize + 1 >= colorItems.length) {
            colorItems = colorRuns.resize(Math.max(8, (int) (colorSize * 1.75F)));
        }
        int colorIndex = colorRuns.size;
        colorItems[colorIndex] = 0;
        colorItems[colorIndex + 1] = colorBits;
        colorRuns.size = colorIndex + 2;
        // data.down is the vertical step added to y at each newline.
        float lineHeight = data.down;
        int lineStart = start;
        boolean atEnd = false;
        TextRun lineRun = null;
        float y = 0.0F;
        Glyph lastGlyph = null;
        int index = start;
        while (true) {
            ActionArray runs = this.runs;
            int next;
            boolean newline;
            // At the end, either every segment is done and the sizes are computed, or the last
            // segment is laid out once with atEnd set; after that, lineStart catches up with end
            // and the next pass finishes.
            if (index == end) {
                if (lineStart == end) {
                    // All lines are laid out: compute the total size.
                    this.height = Math.abs(y) + data.capHeight;
                    Object[] runItems = runs.items;
                    int runCount = runs.size;
                    float maxWidth = 0.0F;
                    for (int runIndex = 0; runIndex < runCount; runIndex++) {
                        TextRun run = (TextRun) runItems[runIndex];
                        float[] advances = run.advances.items;
                        // Starting the pen at advances[0] makes x track the left edge of each
                        // glyph in turn.
                        float x = run.x + advances[0];
                        ActionArray glyphs = run.glyphs;
                        Object[] glyphItems = glyphs.items;
                        int count = glyphs.size;
                        int glyphIndex = 0;
                        float glyphEnd = 0.0F;
                        while (glyphIndex < count) {
                            glyphEnd = Math.max(glyphEnd, getGlyphEnd((Glyph) glyphItems[glyphIndex], data) + x);
                            glyphIndex++;
                            x += advances[glyphIndex];
                        }
                        // With two glyphs of width 5, xadvance 6 and no offsets or padding, the
                        // advances are 0, 6 and 5, so x ends at 11 and the run width is 11.
                        float right = Math.max(x, glyphEnd);
                        float runX = run.x;
                        maxWidth = Math.max(maxWidth, runX + (run.width = right - runX));
                    }
                    this.width = maxWidth;
                    return;
                }
                next = index;
                newline = false;
                atEnd = true;
                index = end;
            } else {
                next = index + 1;
                // Other characters are only skipped here; the segment is laid out once a newline
                // or the end is reached.
                if (text.charAt(index) != '\n') {
                    index = next;
                    continue;
                }
                newline = true;
            }
            // Lay out the characters from lineStart up to index as one run.
            ObjectPool pool = POOL;
            TextRun run = (TextRun) pool.obtain();
            run.x = 0.0F;
            run.y = y;
            // The newline itself isn't counted, so count is the number of characters on this line
            // segment.
            int count = index - lineStart;
            addGlyphs: {
                if (count != 0) {
                    ActionArray glyphs = run.glyphs;
                    FloatArray advances = run.advances;
                    if (count < 0) {
                        Dispatcher.illegalArgumentMessage(Interpolator.concatInt(count, "additionalCapacity must be >= 0: "));
                        break addGlyphs;
                    }
                    // Room is reserved for every character, although a '\r' or a character without
                    // any glyph adds nothing.
                    int needed = glyphs.size + count;
                    if (needed > glyphs.items.length) {
                        int capacity = Math.max(Math.max(8, needed), (int) (glyphs.size * 1.75F));
                        glyphs.items = Arrays.copyOf(glyphs.items, capacity);
                    }
                    // One advance more than glyphs: the trailing glyph end.
                    count++;
                    if (count < 0) {
                        Dispatcher.illegalArgumentMessage(Interpolator.concatInt(count, "additionalCapacity must be >= 0: "));
                        break addGlyphs;
                    }
                    int neededAdvances = advances.size + count;
                    if (neededAdvances > advances.items.length) {
                        int capacity = Math.max(Math.max(8, neededAdvances), (int) (advances.size * 1.75F));
                        float[] grown = new float[capacity];
                        System.arraycopy(advances.items, 0, grown, 0, Math.min(advances.size, capacity));
                        advances.items = grown;
                    }
                    Glyph previous = lastGlyph;
                    int charIndex = lineStart;
                    while (true) {
                        int nextChar = charIndex + 1;
                        char ch = text.charAt(charIndex);
                        // '\r' is dropped, so text with CRLF lines lays out like text with LF
                        // lines.
                        if (ch != '\r') {
                            Glyph glyph = data.getGlyph(ch);
                            // Unknown characters fall back to the font's missing glyph; if that is
                            // absent too, the character is skipped.
                            if (glyph != null || (glyph = data.missingGlyph) != null) {
                                glyphs.add(glyph);
                                float advance;
                                if (previous == null) {
                                    // The first glyph's advance cancels its x offset and the left
                                    // padding, so its visible edge starts at run.x.
                                    advance = -glyph.xoffset * 1.0F - data.padLeft;
                                } else {
                                    int xAdvance = previous.xadvance;
                                    byte[][] kerning = previous.kerning;
                                    byte[] page;
                                    byte kern;
                                    // Kerning is stored in pages of 512 entries: the high bits of
                                    // the character pick the page and the low 9 bits the entry.
                                    if (kerning != null && (page = kerning[ch >>> 9]) != null) {
                                        kern = page[ch & 0x1ff];
                                    } else {
                                        kern = 0;
                                    }
                                    advance = (xAdvance + kern) * 1.0F;
                                }
                                advances.add(advance);
                                previous = glyph;
                            }
                        }
                        // After the segment's last character, the trailing advance records where
                        // the last glyph ends.
                        if (nextChar >= index) {
                            if (previous != null) {
                                advances.add((previous.width + previous.xoffset) * 1.0F - data.padRight);
                            }
                            break;
                        }
                        charIndex = nextChar;
                    }
                }
                // Glyphs made on demand are packed to the page textures, and the regions updated.
                data.getGlyphs(FLUSH, "", 0, 0, null);
            }
            // glyphCount is the running glyph total across runs, and it gives the starting index
            // for a new color pair.
            this.glyphCount += run.glyphs.size;
            if (colorBits != colorBits) {
                int lastStart = colorRuns.get(colorRuns.size - 2);
                int glyphTotal = this.glyphCount;
                if (lastStart == glyphTotal) {
                    int last = colorRuns.size - 1;
                    if (last < colorRuns.size) {
                        colorRuns.items[last] = colorBits;
                    } else {
                        Dispatcher.indexError("index can't be >= size: ", last, " >= ", colorRuns.size);
                    }
                } else {
                    colorRuns.add(glyphTotal);
                    colorRuns.add(colorBits);
                }
            }
            // Append the run to the current line's run, or start a new line run.
            ActionArray lineGlyphs = run.glyphs;
            mergeRun: {
                // A segment with no glyphs, such as an empty line or one holding only '\r', goes
                // straight back to the pool.
                if (lineGlyphs.size == 0) {
                    pool.free(run);
                    if (lineRun == null) {
                        break mergeRun;
                    }
                } else if (lineRun == null) {
                    runs.add(run);
                    lineRun = run;
                } else {
                    // Joining drops the line run's trailing end advance, because the appended
                    // run's first advance was computed from lastGlyph and so continues from the
                    // line's last glyph.
                    lineRun.glyphs.addAll(lineGlyphs.items, lineGlyphs.size);
                    FloatArray lineAdvances = lineRun.advances;
                    int lineSize = lineAdvances.size;
                    if (lineSize > 0) {
                        lineSize--;
                        lineAdvances.size = lineSize;
                    }
                    FloatArray runAdvances = run.advances;
                    float[] source = runAdvances.items;
                    int sourceSize = runAdvances.size;
                    float[] target = lineAdvances.items;
                    int needed = lineAdvances.size + sourceSize;
                    if (needed > target.length) {
                        int capacity = Math.max(Math.max(8, needed), (int) (lineAdvances.size * 1.75F));
                        target = new float[capacity];
                        System.arraycopy(lineAdvances.items, 0, target, 0, Math.min(lineAdvances.size, capacity));
                        lineAdvances.items = target;
                    }
                    System.arraycopy(source, 0, target, lineAdvances.size, sourceSize);
                    lineAdvances.size += sourceSize;
                    pool.free(run);
                }
                // Within a line, lastGlyph carries kerning into the next segment; at a newline or
                // the end, the trailing advance is set to the last glyph's end and kerning stops.
                if (!newline && !atEnd) {
                    lastGlyph = (Glyph) lineRun.glyphs.peek();
                } else {
                    Glyph last = (Glyph) lineRun.glyphs.peek();
                    FloatArray lineAdvances = lineRun.advances;
                    lineAdvances.items[lineAdvances.size - 1] = getGlyphEnd(last, data);
                    lastGlyph = null;
                }
            }
            if (newline) {
                // An empty line still moves y down one line step.
                if (index == lineStart) {
                    y = lineHeight * 1.0F + y;
                } else {
                    y += lineHeight;
                }
                lineRun = null;
                lastGlyph = null;
            }
            // lineStart moves past the newline, so it doesn't appear in the next segment.
            index = next;
            lineStart = index;
        }
    }

    /**
     * Returns every run to the pool and clears the colors, glyph count and sizes.
     */
    @Override
    public final void reset() {
        ObjectPool pool = POOL;
        ActionArray runs = this.runs;
        pool.freeAll(runs);
        runs.clear();
        this.colorRuns.size = 0;
        this.glyphCount = 0;
        this.width = 0.0F;
        this.height = 0.0F;
    }

    @Override
    public final String toString() {
        ActionArray runs = this.runs;
        if (runs.size == 0) {
            return "";
        } else {
            StringBuilder builder = (new StringBuilder(128)).append(this.width).append('x').append(this.height).append('\n');
            int count = runs.size;

            for (int i = 0; i < count; ++i) {
                builder.append(runs.get(i).toString()).append('\n');
            }

            builder.setLength(builder.length() - 1);
            return builder.toString();
        }
    }

    static {
        new IntStack(4, 0);
    }
}
