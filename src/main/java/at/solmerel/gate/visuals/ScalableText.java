/*
 * Draws text from a FontCache of pre-laid-out glyph vertices through a shared Batch, separate from
 * the QuadBatch that sprites use. The first text drawn after other drawing flushes QuadBatch,
 * begins the Batch and marks the shared task as pending. Sprite.draw and Stage.render run and
 * clear that pending task before their own drawing. For each font page, the cached vertices are
 * copied into a scratch buffer, moved by this visual's transform, given one packed colour, and
 * drawn with that page's texture.
 */
package at.solmerel.gate.visuals;

import at.solmerel.gate.visuals.backend.QuadBatch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

import java.util.HashSet;

import unnamed.Batch;
import unnamed.DeferredAction3;
import unnamed.FontCache;
import unnamed.FreeTypeBitmapFont;
import unnamed.ReleasableTexture;
import unnamed.TextLayout;
import unnamed.TextureRegionData;

public class ScalableText extends Visual {
    public static final HashSet instances = new HashSet();
    // characters that a font was found to lack, shared by all texts
    public static final HashSet<Character> missingGlyphs = new HashSet<>();
    /**
     * This shared marker sits in QuadBatch.pendingTask while text batching is active; comparing
     * against it tells draw whether the Batch was already begun.
     */
    public static final DeferredAction3 task = new DeferredAction3(29);
    public static Batch renderer;

    /**
     * This scratch buffer is reused by every text and holds one page's vertices at a time, five
     * floats per vertex.
     */
    public static float[] verts = new float[256 * 5];

    public FreeTypeBitmapFont font;
    public String text;
    // the laid-out glyphs by font page, and the page texture, as WrappedText sets them
    public FontCache cache;
    public ReleasableTexture texture;

    public ScalableText() {
        text = "";
        new TextLayout();
    }

    public ScalableText(int i) {}

    @Override
    public final void draw() {
        super.draw();
        // Empty, fontless or hidden text sets nothing up, so it never interrupts the sprite batch.
        if (this.text.isEmpty() || font == null || !isVisible()) return;
        if (renderer == null) {
            renderer = new Batch();
        }
        View view = getView();
        view.applyViewport();

        // conduct batch flush if task not our own
        if (QuadBatch.pendingTask != task) {
            QuadBatch.flush();
            QuadBatch.applyViewportAndScissor();
            QuadBatch.pendingTask = task;

            Batch batch = renderer;
            Matrix4 projection = view.getProjectionMatrix();
            // A Batch that is already drawing is flushed before the projection changes and has its
            // matrices refreshed after, so earlier text keeps the old projection.
            if (batch.drawing) {
                batch.flush();
            }
            batch.projection.set(projection);
            if (batch.drawing) {
                batch.setupMatrices();
            }

            renderer.begin();
        }

        // text color
        float tintR = Math.min(1, this.colorR + this.tintR);
        float tintG = Math.min(1, this.colorG + this.tintG);
        float tintB = Math.min(1, this.colorB + this.tintB);
        float tintAlpha = Math.min(1, this.alpha + this.tintAlpha);
        float baseColor = Color.toFloatBits(tintR, tintG, tintB, tintAlpha);

        float[] tr = transform.val;
        // Only the 2D part of the transform is used: two axis columns and the translation.
        float mdxu = tr[Matrix4.M00], mdxv = tr[Matrix4.M10];
        float mdyu = tr[Matrix4.M01], mdyv = tr[Matrix4.M11];
        float tox = tr[Matrix4.M03], toy = tr[Matrix4.M13];

        // Each index is one font page, and its vertex count is a count of floats, stepped by five
        // below.
        for (int glyph = 0; glyph < cache.vertexCounts.length; glyph++) {
            int glyphVertCount = cache.vertexCounts[glyph];
            if (glyphVertCount == 0) continue;
            float[] glyphVerts = cache.vertices[glyph];

            // The buffer grows to at least the needed size, or to double its length if that is
            // larger; for example, 1280 floats become 2560 for a page of 1500.
            if (verts.length < glyphVertCount) {
                verts = new float[Math.max(glyphVertCount, verts.length * 2)];
            }

            // transform coords and colors in this glyph's vertices
            for(int i = 0; i < glyphVertCount; i += 5) {
                // The position is the affine transform of the cached x and y; the colour slot is
                // replaced, and the u, v pair is kept.
                verts[i] = glyphVerts[i] * mdxu + glyphVerts[i + 1] * mdyu + tox;
                verts[i + 1] = glyphVerts[i] * mdxv + glyphVerts[i + 1] * mdyv + toy;
                verts[i + 2] = baseColor;
                verts[i + 3] = glyphVerts[i + 3];
                verts[i + 4] = glyphVerts[i + 4];
            }

            // The page texture comes from the font data at the same index as the cache page.
            TextureRegionData second = (TextureRegionData) this.font.data.get(glyph);
            renderer.draw(second.texture, verts, glyphVertCount);
        }
    }
}
