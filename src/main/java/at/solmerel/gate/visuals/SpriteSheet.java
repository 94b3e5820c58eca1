/*
 * Maps frame indices to normalized texture rectangles and their pixel sizes, either as a
 * whole-texture frame at -1 or as a grid of equal cells. addFrame normalizes the pixel bounds and
 * records the size. putRect stores the rectangle in the map and, for non-negative indices, also in
 * the imgRects array.
 */
package at.solmerel.gate.visuals;

import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import java.util.Arrays;
import java.util.HashMap;

public class SpriteSheet {
    public final GLTexture tex;
    // the same texture under the name the callers use
    public final GLTexture texture;
    public final HashMap rects = new HashMap();
    public final HashMap sizes = new HashMap();
    public RectF[] imgRects = new RectF[0]; // fast access to imgRecs
    public int count;

    public SpriteSheet(int cell_x, int cell_y, String texName) {
        this(TextureCache.loadAsset(texName), cell_x, cell_y);
    }

    public SpriteSheet(GLTexture tex) {
        this.tex = tex;
        this.texture = tex;
        addFrame(-1, 0, 0, tex.width, tex.height);
    }

    public SpriteSheet(GLTexture tex, int cell_x, int cell_y){
        this(tex);
        // Integer division drops partial cells; for example, a 100-pixel width with 32-pixel cells
        // gives 3 columns. Frames are numbered row by row, so cell (x, y) gets y * xn + x.
        final int xn = tex.width / cell_x;
        final int yn = tex.height / cell_y;

        int i = 0;
        for(int y = 0; y < yn; y++){
            for(int x = 0; x < xn; x++){
                this.addFrame(Integer.valueOf(i), x * cell_x, y * cell_y, (x + 1) * cell_x, (y + 1) * cell_y);
                i++;
            }
        }
    }

    public final float getWidth(Integer index) {
        float[] size = (float[]) sizes.get(index);
        return size[0];
    }

    public final RectF getRect(Object index) {
        return (RectF) rects.get(index);
    }

    public final void addFrame(Integer index, int u1, int v1, int u2, int v2) {
        this.putRect(index, tex.normalizeRect(u1, v1, u2, v2));

        float[] size = new float[] {u2 - u1, v2 - v1};
        this.sizes.put(index, size);
    }

    public final void putRect(Integer index, RectF rect) {
        rects.put(index, rect);
        // count rises on every put, including frame -1, so a 2x2 grid gives 5.
        count++;

        if (index.intValue() >= 0) {
            int ind = index.intValue();
            if (ind >= imgRects.length) {
                // The array grows to the larger of index + 1 and double its length.
                imgRects = Arrays.copyOf(imgRects, Math.max(ind + 1, imgRects.length * 2));
            }
            imgRects[ind] = rect;
        }
    }

    public final RectF frame(int index) {
        // The int is boxed to an Integer, which matches the map keys.
        return getRect(index);
    }
}
